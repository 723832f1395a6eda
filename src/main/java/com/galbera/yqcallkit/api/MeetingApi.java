/*
 * Retrofit declarations for conference control: starting a hosted meeting, ending it, listing,
 * adding and kicking out attendees, letting one speak, and reading the meeting password and
 * status. Every call posts its body to MainServlet and emits an Observable. The calls that only
 * report success use YQBaseResponse<Object>.
 */
package com.galbera.yqcallkit.api;

import com.galbera.yqcallkit.base.YQBaseResponse;
import com.galbera.yqcallkit.entity.AttendeeList;
import com.galbera.yqcallkit.entity.HoldConference;
import com.galbera.yqcallkit.entity.MeetingPassword;
import com.galbera.yqcallkit.entity.MeetingStatus;
import com.galbera.yqcallkit.requestParams.BaseRequestParams;
import com.galbera.yqcallkit.requestParams.RequestAddMeetParams;
import com.galbera.yqcallkit.requestParams.RequestHoldMeetParams;
import com.galbera.yqcallkit.requestParams.RequestKickOutParams;
import com.galbera.yqcallkit.requestParams.RequestMeetSpeakParams;
import com.galbera.yqcallkit.requestParams.RequestMeetStatusParams;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface MeetingApi {


    /**
     * 提交会议主持人会议id
     */
    @POST("MainServlet")
    Observable<HoldConference> getHoldConference(@Body RequestHoldMeetParams params);
    /**
     * 变更会议状态（结束会议）
     */
    @POST("MainServlet")
    Observable<YQBaseResponse<Object>> endConference(@Body RequestMeetStatusParams params);

    /**
     * 查询参会者列表
     */
    @POST("MainServlet")
    Observable<AttendeeList> getAttendeeList(@Body RequestMeetStatusParams params);

    /**
     * Takes only the base parameter type, unlike every other call here.
     */
    @POST("MainServlet")
    Observable<MeetingPassword> getMeetingPwd(@Body BaseRequestParams params);

    /**
     * Shares RequestMeetStatusParams with endConference and getAttendeeList and differs from them
     * only in its typed reply.
     */
    @POST("MainServlet")
    Observable<MeetingStatus> getConferenceStatus(@Body RequestMeetStatusParams params);

    @POST("MainServlet")
    Observable<YQBaseResponse<Object>> getAddAttendee(@Body RequestAddMeetParams params);

    @POST("MainServlet")
    Observable<YQBaseResponse<Object>> getKickOut(@Body RequestKickOutParams params);

    @POST("MainServlet")
    Observable<YQBaseResponse<Object>> getAttendeeSpeak(@Body RequestMeetSpeakParams params);
}
