/*
 * Request body that starts a meeting with a title, a password, the convener's name and phone, and
 * the invitees.
 */
package com.galbera.yqcallkit.requestParams;

import com.galbera.yqcallkit.entity.AttendeeInfo;

import java.util.List;

/**
 * Holds a meeting with the convener and the attendees.
 */
public class RequestHoldMeetParams extends BaseRequestParams {

    private String title;
    private String password;
    private String convokeName;
    private String convokePhone;
    /**
     * Each AttendeeInfo carries a name and a phone; the list is stored as passed, with no copy.
     */
    private List<AttendeeInfo> attendees;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setConvokeName(String convokeName) {
        this.convokeName = convokeName;
    }

    public void setConvokePhone(String convokePhone) {
        this.convokePhone = convokePhone;
    }

    public void setAttendees(List<AttendeeInfo> attendees) {
        this.attendees = attendees;
    }
}
