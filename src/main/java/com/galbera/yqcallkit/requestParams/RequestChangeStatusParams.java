package com.galbera.yqcallkit.requestParams;

/**
 * Changes the callback status of the call settings, and each other status that is set (a null one
 * is left out of the request).
 */
public class RequestChangeStatusParams extends BaseRequestParams {

    private int callbackStatus;
    private Integer hookMessageStatus;
    private Integer messageStatus;
    private Integer recordStatus;
    private Integer videoStatus;

    public void setCallbackStatus(int callbackStatus) {
        this.callbackStatus = callbackStatus;
    }

    public void setHookMessageStatus(Integer hookMessageStatus) {
        this.hookMessageStatus = hookMessageStatus;
    }

    public void setMessageStatus(Integer messageStatus) {
        this.messageStatus = messageStatus;
    }

    public void setRecordStatus(Integer recordStatus) {
        this.recordStatus = recordStatus;
    }

    public void setVideoStatus(Integer videoStatus) {
        this.videoStatus = videoStatus;
    }
}
