/*
 * Holds the data returned for a logged-in user: feature switches kept as ints or booleans, a
 * Permission set, a list of EnterListInfo entries, an access token, RTC account fields, a session
 * id and a WebRTC server URL. It extends YQBaseResponse<Object>, so it also carries whatever
 * fields that base defines. It implements Serializable so a whole instance can be written and read
 * back, with Permission serialized alongside it. Every other accessor reads or writes its field
 * directly; isShowInvestigationTask is the one accessor that computes its result.
 */
package com.galbera.yqcallkit.entity;

import com.galbera.yqcallkit.base.YQBaseResponse;

import java.io.Serializable;
import java.util.List;

public class LoginUser extends YQBaseResponse<Object> implements Serializable {
    /**
     * Fixed so that instances serialized earlier still read back after compatible changes;
     * changing it makes those stored objects fail to deserialize.
     */
    private static final long serialVersionUID = 7130625066659375147L;
    // 1 开启调查任务，0关闭
    private int investigationTask;
    private int timeCost;
    private int appReceiveCall;
    private int forceAdmin;
    private boolean asrRecognition;
    private boolean isShowInvestigationTask;

    /**
     * Derived from investigationTask, not stored: setInvestigationTask(1) makes this true, while
     * 0, 2 or -1 all make it false.
     */
    public boolean isShowInvestigationTask() {
        return investigationTask == 1;
    }

    public int getInvestigationTask() {
        return investigationTask;
    }

    public void setInvestigationTask(int investigationTask) {
        this.investigationTask = investigationTask;
    }

    public int getAppReceiveCall() {
        return appReceiveCall;
    }

    public void setAppReceiveCall(int appReceiveCall) {
        this.appReceiveCall = appReceiveCall;
    }

    public int getForceAdmin() {
        return forceAdmin;
    }

    public void setForceAdmin(int forceAdmin) {
        this.forceAdmin = forceAdmin;
    }

    public boolean isAsrRecognition() {
        return asrRecognition;
    }

    public void setAsrRecognition(boolean asrRecognition) {
        this.asrRecognition = asrRecognition;
    }

    public boolean isEncryptionPhoneInfo() {
        return encryptionPhoneInfo;
    }

    public void setEncryptionPhoneInfo(boolean encryptionPhoneInfo) {
        this.encryptionPhoneInfo = encryptionPhoneInfo;
    }

    /**
     * Declared after its accessors; Java field order does not affect them.
     */
    private boolean encryptionPhoneInfo;

    private Permission permission;


    /**
     * Null until set; the getter hands out the same list reference, so changes made by a caller
     * show up in this object.
     */
    private List<EnterListInfo> enterList;

    private String accessToken;
    private CorphbInfo corphbInfo;

    private String rtcAccountID;

    private String rtcCalledPrefix;

    private String sessionId;

    private String webrtcServerUrl;


    public Permission getPermission() {
        return permission;
    }

    public void setPermission(Permission permission) {
        this.permission = permission;
    }

    public List<EnterListInfo> getEnterList() {
        return enterList;
    }

    public void setEnterList(List<EnterListInfo> enterList) {
        this.enterList = enterList;
    }


    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public CorphbInfo getCorphbInfo() {
        return corphbInfo;
    }

    public void setCorphbInfo(CorphbInfo corphbInfo) {
        this.corphbInfo = corphbInfo;
    }

    public String getRtcAccountID() {
        return rtcAccountID;
    }

    public void setRtcAccountID(String rtcAccountID) {
        this.rtcAccountID = rtcAccountID;
    }

    public String getRtcCalledPrefix() {
        return rtcCalledPrefix;
    }

    public void setRtcCalledPrefix(String rtcCalledPrefix) {
        this.rtcCalledPrefix = rtcCalledPrefix;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getTimeCost() {
        return timeCost;
    }

    public void setTimeCost(int timeCost) {
        this.timeCost = timeCost;
    }

    public String getWebrtcServerUrl() {
        return webrtcServerUrl;
    }

    public void setWebrtcServerUrl(String webrtcServerUrl) {
        this.webrtcServerUrl = webrtcServerUrl;
    }
}
