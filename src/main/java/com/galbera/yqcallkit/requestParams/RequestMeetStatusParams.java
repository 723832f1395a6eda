package com.galbera.yqcallkit.requestParams;

/**
 * Names one meeting by its conferenceNo.
 */
public class RequestMeetStatusParams extends BaseRequestParams {

    private String conferenceNo;

    public void setConferenceNo(String conferenceNo) {
        this.conferenceNo = conferenceNo;
    }
}
