package com.galbera.yqcallkit.jaltatia;

import android.app.Service;

import com.jaltatia.clientservices.call.Call;

/**
 * Static wrapper around the SDKManager singleton. It keeps no state of its own; every method
 * reaches the SDK through SDKManager.getInstance().
 */
public class JaltatiaClient {


    /**
     * 初始化Avaya，并登录
     *
     * @return true 登录成功
     * false 登录失败
     */
    public static boolean loginJaltatia() {

        // With no user yet, configuration is set up only if the client has not been shut down.
        // After LogoutJaltatia() that branch does nothing.
        if (SDKManager.getInstance().getUser() == null) { //首次使用时启动服务
            if (!SDKManager.getInstance().isClientShuted()) {//没有关闭
                SDKManager.getInstance().setupUserConfiguration();
            }
        } else {
            // The exit flag set by LogoutJaltatia() is cleared before delete() is called with the
            // current login state.
            SDKManager.getInstance().setExit(false);
            SDKManager.getInstance().delete(SDKManager.getInstance().isUserLoggedIn());
        }
        // The login state is read right after the calls above, so it reports the state at that
        // moment.
        return SDKManager.getInstance().isUserLoggedIn();
    }

    /**
     * 通过Avaya拨出电话的通话请求，创建失败时不拨号
     *
     * @param phoneNumber 被叫号码
     * @param isVideoCall 是否为视频通话
     */
    public static void makeCall(String phoneNumber, boolean isVideoCall) {
        // A null wrapper means the call could not be created, and nothing is dialed.
        CallWrapper call = SDKManager.getInstance().createCall(phoneNumber);
        if (call != null) {
            call.setVideoCall(isVideoCall);
            SDKManager.getInstance().startCall(call);
        }
    }

    /**
     *  接听电话
     * @param callId
     * @param isVideo 是否为视频通话
     */
    public static void acceptCall(int callId, boolean isVideo) {
        // An unknown callId returns null here and the method silently does nothing.
        CallWrapper call = SDKManager.getInstance().getCallWrapperByCallId(callId);
        if (call != null) {
            call.setVideoCall(isVideo);
            SDKManager.getInstance().startCall(call);
        }
    }


    /**
     * 发送DTMF
     * @param callId
     * @param c
     */
    public static void sendDTMF(char c, int callId) {
        // The argument order differs: this method takes (c, callId) but passes (callId, c) on.
        SDKManager.getInstance().sendDTMF(callId, c);
    }

    /**
     * 挂机
     * @param callId
     */
    public static void hangup(int callId) {
        CallWrapper call = SDKManager.getInstance().getCallWrapperByCallId(callId);
        if (call != null) {
            // Either the wrapper or its SDK call may be null; in both cases hangup is a no-op.
            Call endCall = call.getCall();
            if (endCall != null) {
                endCall.end();
            }
        }
    }

    /**
     * 注销Avaya，关闭客户端
     */
    public static boolean LogoutJaltatia() {
        // The exit flag is set before shutdown; loginJaltatia() resets it to false.
        SDKManager.getInstance().setExit(true);
        SDKManager.getInstance().shutdownClient();
        // The result is the login state, so true here means the user is still logged in.
        return SDKManager.getInstance().isUserLoggedIn();
    }

    /**
     * 忽略来电
     * @param callId
     */
    public static void reject(Service service, int callId) {
        // This overload gets the singleton with the Service and calls ignore(); the int-only
        // overload calls deny() instead.
        CallWrapper call = SDKManager.getInstance(service).getCallWrapperByCallId(callId);
        if (call != null) {
            Call ignoreCall = call.getCall();
            if (ignoreCall != null) {
                ignoreCall.ignore();
            }
        }
    }


    /**
     * 拒接来电
     * @param callId
     */
    public static void reject(int callId) {
        CallWrapper call = SDKManager.getInstance().getCallWrapperByCallId(callId);
        if (call != null) {
            Call denyCall = call.getCall();
            if (denyCall != null) {
                // deny() is passed null.
                denyCall.deny(null);
            }
        }
    }
}
