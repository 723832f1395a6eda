/*
 * Request body that adds the listed attendees to the meeting numbered conferenceNo; each field
 * stays null until its setter runs.
 */
package com.galbera.yqcallkit.requestParams;

import com.galbera.yqcallkit.entity.AttendeeInfo;

import java.util.List;

/**
 * Adds attendees to a meeting.
 */
public class RequestAddMeetParams extends BaseRequestParams {

    private String conferenceNo;
    private List<AttendeeInfo> attendees;

    public void setConferenceNo(String conferenceNo) {
        this.conferenceNo = conferenceNo;
    }

    public void setAttendees(List<AttendeeInfo> attendees) {
        this.attendees = attendees;
    }
}
