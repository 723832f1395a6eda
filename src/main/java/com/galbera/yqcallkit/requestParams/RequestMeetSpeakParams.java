/*
 * Request body that sets whether one attendee of meeting conferenceNo may speak. The attendee is
 * named by phone and conference user id.
 */
package com.galbera.yqcallkit.requestParams;

/**
 * Lets one attendee of a meeting speak or not, by flag.
 */
public class RequestMeetSpeakParams extends BaseRequestParams {

    private String conferenceNo;
    private String attendeePhone;
    private String conferenceUserId;
    /**
     * An int that defaults to 0 when setFlag is never called.
     */
    private int flag;

    public void setConferenceNo(String conferenceNo) {
        this.conferenceNo = conferenceNo;
    }

    public void setAttendeePhone(String attendeePhone) {
        this.attendeePhone = attendeePhone;
    }

    public void setConferenceUserId(String conferenceUserId) {
        this.conferenceUserId = conferenceUserId;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
