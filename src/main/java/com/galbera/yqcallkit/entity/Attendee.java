package com.galbera.yqcallkit.entity;

import java.io.Serializable;

/**
 * One member of a meeting as the attendee list reports it; status is "online" or "offline".
 */
public class Attendee implements Serializable {

    private static final long serialVersionUID = 3319427710254185612L;

    private String attendeePhone;
    private String status;

    public String getAttendeePhone() {
        return attendeePhone;
    }

    public String getStatus() {
        return status;
    }
}
