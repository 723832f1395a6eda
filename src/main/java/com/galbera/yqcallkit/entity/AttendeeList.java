package com.galbera.yqcallkit.entity;

import com.galbera.yqcallkit.base.YQBaseResponse;

import java.util.List;

/**
 * Members of a meeting; null when the answer carries no list.
 */
public class AttendeeList extends YQBaseResponse<Object> {

    private List<Attendee> attendees;

    public List<Attendee> getAttendees() {
        return attendees;
    }
}
