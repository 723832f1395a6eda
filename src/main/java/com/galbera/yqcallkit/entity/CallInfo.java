/*
 * Holds one call record for display and serialization: the numbers, times, recording, direction
 * and result of a call, plus the names and pictures of each side. An instance can also stand in as
 * a list header: the two-argument constructor sets title and uses startTime as the header text.
 * Fields are filled through setters or copied from another instance. The copy constructor carries
 * over only part of the fields.
 */
package com.galbera.yqcallkit.entity;

import java.io.Serializable;

public class CallInfo implements Serializable {

    //呼入
    public static final int CALL_FLAG_IN = 2;

    //呼出
    public static final int CALL_FLAG_OUT = 1;

    //失败
    public static final int CALL_RESULT_FAILURE = 2;

    //成功
    public static final int CALL_RESULT_SUCCESS = 1;

    /**
     * Fixed stream version. Changing it makes instances serialized under the old value fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String serialId;//通话序列号
    private String entId;//用户所属的组织ID
    /**
     * Times and durations are stored as strings exactly as given; the class never parses or
     * formats them.
     */
    private String durationTime;//通话时长
    private String startTime;//开始时间
    private String endTime;//结束时间
    private String billPhone;//被计费号码
    private String caller;//主叫号码

    private String called;//被叫号码
    private String areaCode;//区号
    private String recordFile;//录音文件标识
    private String recordFilePath;//录音文件下载服务
    private int callFlag;//呼叫方向,1：呼出；2：呼入
    private int callResult;//呼叫结果,1:成功；2：失败

    private String deptName; //部门名称
    private int drawableResourse; //类型图标

    private String callUserName; //通话人名字

    /**
     * When true, the instance is a list header rather than a call, and startTime holds the header
     * text.
     */
    private boolean title;//标题

    private String callId;//服务器返回唯一标识
    private String userName;//用户备注名
    private String userPic;//用户头像地址url

    private int cardStatus;//0:未实名认证；1：实名认证审核中；2：已实名
    private int billListType;//3：所有通话记录；1：黄金网状网来电记录；2：接入网来电记录；

    private int userType; //    1,员工2 ，服务号，99 默认，未知

    private String userId;//用户id

    public String getCallerUserId() {
        return callerUserId;
    }

    public void setCallerUserId(String callerUserId) {
        this.callerUserId = callerUserId;
    }

    /**
     * The caller and called sides each carry their own id, name and picture, separate from the
     * single userId, userName and userPic trio.
     */
    private String callerUserId;

    public String getCallerUserPic() {
        return callerUserPic;
    }

    public void setCallerUserPic(String callerUserPic) {
        this.callerUserPic = callerUserPic;
    }

    private String callerUserPic;

    private String callerUserName;

    public String getCalledUserPic() {
        return calledUserPic;
    }

    public void setCalledUserPic(String calledUserPic) {
        this.calledUserPic = calledUserPic;
    }

    public String getCalledUserId() {
        return calledUserId;
    }

    public void setCalledUserId(String calledUserId) {
        this.calledUserId = calledUserId;
    }

    private String calledUserId;

    private String calledUserPic;

    public String getExtNo() {
        return extNo;
    }

    public void setExtNo(String extNo) {
        this.extNo = extNo;
    }

    private String extNo;

    public String getRecordFileDuration() {
        return recordFileDuration;
    }

    public void setRecordFileDuration(String recordFileDuration) {
        this.recordFileDuration = recordFileDuration;
    }

    private String recordFileDuration;

    public String getCallerUserName() {
        return callerUserName;
    }

    public void setCallerUserName(String callerUserName) {
        this.callerUserName = callerUserName;
    }

    public String getCalledUserName() {
        return calledUserName;
    }

    public void setCalledUserName(String calledUserName) {
        this.calledUserName = calledUserName;
    }

    private String calledUserName;

    private boolean isOnclick; //为了标记历史通话记录点击后需要改色的布局

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Leaves reference fields null, ints 0 and booleans false; callers fill it through setters.
     */
    public CallInfo() {
    }

    /**
     * Copies the fields from serialId through title via getters. In the copy, callId, userId,
     * userName, userPic, the caller and called id, name and picture fields, extNo,
     * recordFileDuration, isOnclick, cardStatus, billListType and userType stay at their defaults.
     * The argument must not be null, or the first getter call throws NullPointerException.
     */
    public CallInfo(CallInfo callInfo) {
        this.serialId = callInfo.getSerialId();
        this.entId = callInfo.getEntId();
        this.durationTime = callInfo.getDurationTime();
        this.startTime = callInfo.getStartTime();
        this.endTime = callInfo.getEndTime();
        this.billPhone = callInfo.getBillPhone();
        this.caller = callInfo.getCaller();
        this.called = callInfo.getCalled();
        this.areaCode = callInfo.getAreaCode();
        this.recordFile = callInfo.getRecordFile();
        this.recordFilePath = callInfo.getRecordFilePath();
        this.callFlag = callInfo.getCallFlag();
        this.callResult = callInfo.getCallResult();

        // The display fields, including the header flag, are copied along with the call data, so a
        // copied header stays a header.
        this.deptName = callInfo.getDeptName();
        this.drawableResourse = callInfo.getDrawableResourse();
        this.callUserName = callInfo.getCallUserName();
        this.title = callInfo.isTitle();

    }

    /**
     * Sets only title and startTime. For example, new CallInfo(true, "header") gives isTitle()
     * true and getStartTime() "header", with every call field empty or 0.
     */
    public CallInfo(boolean title, String time) {
        this.title = title;
        this.startTime = time;
    }

    public boolean isTitle() {
        return title;
    }

    public void setTitle(boolean title) {
        this.title = title;
    }


    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public int getDrawableResourse() {
        return drawableResourse;
    }

    public void setDrawableResourse(int drawableResourse) {
        this.drawableResourse = drawableResourse;
    }

    public String getCallUserName() {
        return callUserName;
    }

    public void setCallUserName(String callUserName) {
        this.callUserName = callUserName;
    }

    public String getSerialId() {
        return serialId;
    }

    public void setSerialId(String serialId) {
        this.serialId = serialId;
    }

    public String getEntId() {
        return entId;
    }

    public void setEntId(String entId) {
        this.entId = entId;
    }

    public String getDurationTime() {
        return durationTime;
    }

    public void setDurationTime(String durationTime) {
        this.durationTime = durationTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getBillPhone() {
        return billPhone;
    }

    public void setBillPhone(String billPhone) {
        this.billPhone = billPhone;
    }

    public String getCaller() {
        return caller;
    }

    public void setCaller(String caller) {
        this.caller = caller;
    }

    public String getCalled() {
        return called;
    }

    public void setCalled(String called) {
        this.called = called;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getRecordFile() {
        return recordFile;
    }

    public void setRecordFile(String recordFile) {
        this.recordFile = recordFile;
    }

    public String getRecordFilePath() {
        return recordFilePath;
    }

    public void setRecordFilePath(String recordFilePath) {
        this.recordFilePath = recordFilePath;
    }

    public int getCallFlag() {
        return callFlag;
    }

    /**
     * No range check: any int is stored, so values other than CALL_FLAG_OUT and CALL_FLAG_IN pass
     * through unchanged. The same holds for setCallResult.
     */
    public void setCallFlag(int callFlag) {
        this.callFlag = callFlag;
    }

    public int getCallResult() {
        return callResult;
    }

    public void setCallResult(int callResult) {
        this.callResult = callResult;
    }

    public boolean isOnclick() {
        return isOnclick;
    }

    public void setOnclick(boolean onclick) {
        isOnclick = onclick;
    }

    public int getCardStatus() {
        return cardStatus;
    }

    /**
     * Accepts any int, not only the 0 to 2 states listed on the field.
     */
    public void setCardStatus(int cardStatus) {
        this.cardStatus = cardStatus;
    }

    public int getBillListType() {
        return billListType;
    }

    public void setBillListType(int billListType) {
        this.billListType = billListType;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
