package com.galbera.yqcallkit.requestParams;

/**
 * Names one callback by its callId.
 */
public class RequestCallBackEvtParams extends BaseRequestParams {

    private String callId;

    public void setCallId(String callId) {
        this.callId = callId;
    }
}
