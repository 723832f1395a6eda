/*
 * Request body asking the server to ring caller and called. callerId and showNumberType are passed
 * along as given, and any field left unset stays null.
 */
package com.galbera.yqcallkit.requestParams;

/**
 * Asks the server to place a callback from caller to called.
 */
public class RequestCallBackParams extends BaseRequestParams {

    private String caller;
    private String called;
    private String callerId;
    private String showNumberType;

    public void setCaller(String caller) {
        this.caller = caller;
    }

    public void setCalled(String called) {
        this.called = called;
    }

    public void setCallerId(String callerId) {
        this.callerId = callerId;
    }

    public void setShowNumberType(String showNumberType) {
        this.showNumberType = showNumberType;
    }
}
