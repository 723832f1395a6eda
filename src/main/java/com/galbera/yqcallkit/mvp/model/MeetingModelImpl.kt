/*
 * Builds and sends the conference requests: get a meeting password, hold a conference, list
 * attendees, end it, remove an attendee, add attendees, read its status and set an attendee's
 * speak status. Each method fills a request params object, stamps a fixed command string, and
 * subscribes the caller's observer to the matching MeetingApi call through setupDefaultScheduler,
 * passing it directly rather than inside ObserverWrapper. All methods other than getMeetingPwd and
 * getHoldConference address a conference by the conferenceNo the caller supplies, and the class
 * keeps no state between calls.
 */
package com.galbera.yqcallkit.mvp.model

import com.galbera.yqcallkit.api.MeetingApi
import com.galbera.yqcallkit.base.YQBaseResponse
import com.galbera.yqcallkit.entity.AttendeeInfo
import com.galbera.yqcallkit.entity.AttendeeList
import com.galbera.yqcallkit.entity.HoldConference
import com.galbera.yqcallkit.entity.MeetingPassword
import com.galbera.yqcallkit.entity.MeetingStatus
import com.galbera.yqcallkit.mvp.retrofit.createDefaultRetrofit
import com.galbera.yqcallkit.mvp.retrofit.setupDefaultScheduler
import com.galbera.yqcallkit.requestParams.BaseRequestParams
import com.galbera.yqcallkit.requestParams.RequestAddMeetParams
import com.galbera.yqcallkit.requestParams.RequestHoldMeetParams
import com.galbera.yqcallkit.requestParams.RequestKickOutParams
import com.galbera.yqcallkit.requestParams.RequestMeetSpeakParams
import com.galbera.yqcallkit.requestParams.RequestMeetStatusParams

import io.reactivex.Observer

class MeetingModelImpl {
    private val meetingApi: MeetingApi
        /**
         * Every read calls createDefaultRetrofit and creates a new MeetingApi proxy, and the
         * private getter caches nothing.
         */
        private get() = createDefaultRetrofit().create(MeetingApi::class.java)

    fun getMeetingPwd(observer: Observer<MeetingPassword>){
        // Only the command is set, so the password request carries no other parameters.
        val meetingPassword = BaseRequestParams()
        meetingPassword.setCommand("meetingPassword")
        setupDefaultScheduler(meetingApi.getMeetingPwd(meetingPassword)).subscribe(observer)
    }

    fun getHoldConference(title: String, password: String, convokeName: String, convokePhone: String,
                          attendees: List<AttendeeInfo>, observer: Observer<HoldConference>){
        //语音会议接口
        val config = RequestHoldMeetParams()
        // All four strings and the attendee list go into the request as given, with no checks for
        // empty values.
        config.setTitle(title)
        config.setPassword(password)
        config.setConvokeName(convokeName)
        config.setConvokePhone(convokePhone);
        config.setAttendees(attendees);
        config.setCommand("holdConference");
        setupDefaultScheduler(meetingApi.getHoldConference(config)).subscribe(observer);
    }

    fun getAttendeeList(conferenceNo:String , observer: Observer<AttendeeList>){
        //会议成员列表
        val config = RequestMeetStatusParams()
        // attendeeList, endConference and conferenceStatus share RequestMeetStatusParams and
        // differ only in their command and API method.
        config.setConferenceNo(conferenceNo)
        config.setCommand("attendeeList")
        setupDefaultScheduler(meetingApi.getAttendeeList(config)).subscribe(observer)
    }

    fun endConference(conferenceNo:String,observer: Observer<YQBaseResponse<Any>>){
        // 结束会议
        val config = RequestMeetStatusParams();
        config.setConferenceNo(conferenceNo);
        config.setCommand("endConference");
        // The result is typed as YQBaseResponse<Any>, so it has no specific payload type.
        setupDefaultScheduler(meetingApi.endConference(config)).subscribe(observer);
    }

    fun kickOut(conferenceNo: String,attendeePhone: String,userId: String?,observer: Observer<YQBaseResponse<Any>>){
        //踢出 退出会议
        val config = RequestKickOutParams()
        config.setConferenceNo(conferenceNo)
        config.setAttendeePhone(attendeePhone)
        // userId is nullable and set as given, while attendeePhone is always required.
        config.setUserId(userId)
        config.setCommand("kickOut")
        setupDefaultScheduler(meetingApi.getKickOut(config)).subscribe(observer)
    }

    fun addAttendee(conferenceNo: String,attendees:List<AttendeeInfo>,observer: Observer<YQBaseResponse<Any>>){
        // 增加成员
        val config = RequestAddMeetParams()
        config.setConferenceNo(conferenceNo)
        // attendees is set as given, and an empty list is still sent.
        config.setAttendees(attendees)
        config.setCommand("addAttendee")
        setupDefaultScheduler(meetingApi.getAddAttendee(config)).subscribe(observer)
    }

    fun ConferenceStatus(conferenceNo: String,observer: Observer<MeetingStatus>){
        //会议状态
        val config = RequestMeetStatusParams()
        config.setConferenceNo(conferenceNo)
        config.setCommand("conferenceStatus")
        setupDefaultScheduler(meetingApi.getConferenceStatus(config)).subscribe(observer)
    }

    fun changeAttendeeSpeakStatus(conferenceNo:String,
                                  attendeePhone:String,
                                  conferenceUserId:String?,
                                  flag:Int,
                                  observer: Observer<YQBaseResponse<Any>>){
        // 设置禁言接口
        val config= RequestMeetSpeakParams()
        config.setConferenceNo(conferenceNo)
        config.setAttendeePhone(attendeePhone)
        config.setConferenceUserId(conferenceUserId)
        // flag is passed through as given, with no range check here, and conferenceUserId may be
        // null.
        config.setFlag(flag)
        config.setCommand("attendeeSpeak")
        setupDefaultScheduler(meetingApi.getAttendeeSpeak(config)).subscribe(observer)
    }

}
