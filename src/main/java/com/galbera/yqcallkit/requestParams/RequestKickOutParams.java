/*
 * Request body that removes the attendee named by phone and userId from the meeting numbered
 * conferenceNo.
 */
package com.galbera.yqcallkit.requestParams;

/**
 * Takes one attendee out of a meeting.
 */
public class RequestKickOutParams extends BaseRequestParams {

    private String conferenceNo;
    private String attendeePhone;
    private String userId;

    public void setConferenceNo(String conferenceNo) {
        this.conferenceNo = conferenceNo;
    }

    public void setAttendeePhone(String attendeePhone) {
        this.attendeePhone = attendeePhone;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
