package com.galbera.yqcallkit.requestParams;

/**
 * Changes the callback status of the call settings.
 */
public class RequestChangeStatusParams extends BaseRequestParams {

    private int callbackStatus;

    public void setCallbackStatus(int callbackStatus) {
        this.callbackStatus = callbackStatus;
    }
}
