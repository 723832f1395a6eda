/*
 * Audio meeting callback that receives attendee list refreshes, plus creation and end messages.
 */
package com.galbera.yqcallkit.mvp.view;

import com.galbera.yqcallkit.entity.Attendee;

import java.util.List;

public interface YQAudioMeetingListener {

    void meetingParticipantDidRefersh(List<Attendee> attendeeList);


    void meetingEnd(String message);

    void meetingDidCreate(String message);
}
