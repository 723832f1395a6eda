/*
 * Holds the name and phone of one invitee, both set once in the constructor; the hold and add
 * meeting requests carry lists of these.
 */
package com.galbera.yqcallkit.entity;

import java.io.Serializable;

/**
 * Someone invited to a meeting.
 */
public class AttendeeInfo implements Serializable {

    private static final long serialVersionUID = -8036650417652532384L;

    private String attendeeName;
    private String attendeePhone;

    public AttendeeInfo(String attendeeName, String attendeePhone) {
        this.attendeeName = attendeeName;
        this.attendeePhone = attendeePhone;
    }
}
