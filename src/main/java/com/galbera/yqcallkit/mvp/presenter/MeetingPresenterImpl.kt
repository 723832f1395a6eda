/*
 * Gives the view layer one object for conference actions: fetching a password, holding a
 * conference with attendees, listing, adding and kicking out attendees, changing an attendee's
 * speak status, checking status and ending the conference. Each method forwards its arguments
 * unchanged to a private MeetingModelImpl, so validation and error handling come from the model
 * and the observer.
 */
package com.galbera.yqcallkit.mvp.presenter

import com.galbera.yqcallkit.base.YQBaseResponse
import com.galbera.yqcallkit.entity.AttendeeInfo
import com.galbera.yqcallkit.entity.AttendeeList
import com.galbera.yqcallkit.entity.HoldConference
import com.galbera.yqcallkit.entity.MeetingPassword
import com.galbera.yqcallkit.entity.MeetingStatus
import com.galbera.yqcallkit.mvp.model.MeetingModelImpl
import io.reactivex.Observer

class MeetingPresenterImpl {
    private val model :MeetingModelImpl = MeetingModelImpl()
    fun getMeetingPwd(observer: Observer<MeetingPassword>) {
        model.getMeetingPwd(observer)
    }


    fun getHoldConference(
        title: String,
        password: String,
        convokeName: String,
        convokePhone: String,
        attendees: List<AttendeeInfo>,
        observer: Observer<HoldConference>
    ) {
        model.getHoldConference(title, password, convokeName, convokePhone, attendees, observer)
    }

    /**
     * This class keeps no conference number, so callers must pass conferenceNo into every later
     * call themselves.
     */
    fun getAttendeeList(conferenceNo:String, observer: Observer<AttendeeList>) {
        model.getAttendeeList(conferenceNo, observer)
    }


    fun endConference(conferenceNo : String, observer: Observer<YQBaseResponse<Any>>) {
        model.endConference(conferenceNo, observer)
    }

    /**
     * userId may be null; it is forwarded as is, together with the phone number.
     */
    fun kickOut(conferenceNo: String, attendeePhone: String, userId: String?, observer: Observer<YQBaseResponse<Any>>) {
        model.kickOut(conferenceNo, attendeePhone,userId, observer)
    }

    fun addAttendee(conferenceNo: String, attendees: List<AttendeeInfo>, observer: Observer<YQBaseResponse<Any>>) {
        model.addAttendee(conferenceNo, attendees, observer)
    }

    fun ConferenceStatus(conferenceNo: String, observer: Observer<MeetingStatus>) {
        model.ConferenceStatus(conferenceNo, observer)
    }

    /**
     * flag is an Int passed unchanged, and this class gives no meaning to its values.
     */
    fun changeAttendeeSpeakStatus(conferenceNo: String, attendeePhone: String, conferenceUserId: String?, flag: Int, observer: Observer<YQBaseResponse<Any>>) {
        model.changeAttendeeSpeakStatus(conferenceNo, attendeePhone, conferenceUserId, flag, observer)
    }
}
