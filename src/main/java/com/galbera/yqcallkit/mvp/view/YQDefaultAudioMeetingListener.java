/*
 * No-op implementation of YQAudioMeetingListener, so a subclass can override only the meeting
 * events it needs.
 */
package com.galbera.yqcallkit.mvp.view;

import com.galbera.yqcallkit.entity.Attendee;

import java.util.List;

public class YQDefaultAudioMeetingListener implements YQAudioMeetingListener {
    @Override
    public void meetingParticipantDidRefersh(List<Attendee> attendeeList) {

    }

    @Override
    public void meetingEnd(String message) {

    }

    @Override
    public void meetingDidCreate(String message) {

    }
}
