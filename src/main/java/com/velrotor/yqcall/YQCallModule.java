/*
 * Exposes the call kit to uni-app JavaScript as a module. Each method marked for JS calls either
 * the YQCallKit singleton directly or YQCallManager. One-shot requests such as fetching a code,
 * call history, call type, status change and mute reply through CallbackUtil.onCallback. They tag
 * the reply with an event name, so a single callback tells success from error by that name.
 * Long-lived listeners for SIP state, call events and signal level are handed to YQCallManager,
 * which keeps them. Permission requests go through PermissionUtil, and this module forwards the
 * system's permission results back to it.
 */
package com.velrotor.yqcall;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galbera.yqcallkit.YQCallKit;
import com.galbera.yqcallkit.ShowNumberType;
import com.galbera.yqcallkit.YQCallKitController;
import com.galbera.yqcallkit.entity.CallInfo;
import com.galbera.yqcallkit.entity.CorphbTransInfo;
import com.galbera.yqcallkit.mvp.view.CallListListener;
import com.galbera.yqcallkit.mvp.view.OnCallSettingListener;
import com.galbera.yqcallkit.mvp.view.OnChangeCallTypeListener;
import com.galbera.yqcallkit.mvp.view.OnCodeListener;
import com.velrotor.yqcall.util.CallbackUtil;
import com.velrotor.yqcall.util.PermissionUtil;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.util.List;

public class YQCallModule extends UniModule {

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to PermissionUtil so the listener given in checkPermissions can
        // complete.
        PermissionUtil.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @UniJSMethod
    public void checkPermissions(UniJSCallback jsCallback) {
        // Permissions are requested only when the context is an Activity; otherwise nothing is
        // requested and jsCallback is never invoked.
        if (mWXSDKInstance.getContext() instanceof Activity) {
            Activity activity = (Activity)mWXSDKInstance.getContext();
            PermissionUtil.getInstance().requestPermissions(activity, new PermissionUtil.OnPermissionListener() {
                @Override
                public void onCompleted(boolean result, String msg) {
                    // A caller may omit the callback, and the permission result is then dropped.
                    if (jsCallback != null) {
                        JSONObject json = new JSONObject();
                        json.put("result", result);
                        json.put("msg", msg);
                        jsCallback.invoke(json);
                    }
                }
            });
        }
    }

    /**
     * 监听注册、登出及会话超时等状态
     */
    @UniJSMethod
    public void addSipStateChangeListener(UniJSCallback callback) {
        YQCallManager.getInstance().addSipStateChangeListener(callback);
    }

    @UniJSMethod
    public void removeSipStateChangeLister() {
        YQCallManager.getInstance().removeSipStateChangeLister();
    }

    // 获取验证码
    @UniJSMethod
    public void getCode(String phone, UniJSCallback jsCallback) {
        // The code and the error both reach the same jsCallback, told apart by the names "msgCode"
        // and "errorCode".
        YQCallKit.Companion.getInstance().getCode(phone, new OnCodeListener() {
            @Override
            public void msgCode(String code) {
                CallbackUtil.onCallback("msgCode", code, jsCallback);
            }

            @Override
            public void errorCode(String msg) {
                CallbackUtil.onCallback("errorCode", msg, jsCallback);
            }
        });
    }

    /**
     * 账号登录
     */
    @UniJSMethod
    public void loginWithAccount(String phone, String msgCode, String msgToken, String entId) {
        // Nothing comes back through this method; register addSipStateChangeListener first, since
        // registration outcomes such as userDidRegisteSuccess are forwarded there.
        YQCallKit.Companion.getInstance().loginWithAccount(phone, msgCode, msgToken, entId);
    }

    @UniJSMethod
    public void logout() {
        YQCallKit.Companion.getInstance().logout();
    }

    /**
     * With uiThread false, the boolean is returned to JavaScript directly instead of through a
     * callback.
     */
    @UniJSMethod(uiThread = false)
    public boolean isLogin() {
        return YQCallKit.Companion.getInstance().isLogin();
    }

    @UniJSMethod
    public void addConverseListener(UniJSCallback callback) {
        YQCallManager.getInstance().addConverseListener(callback);
    }

    @UniJSMethod
    public void removeConverseListener() {
        YQCallManager.getInstance().removeConverseListener();
    }

    @UniJSMethod
    public void setSignalLevelListener(UniJSCallback callback) {
        YQCallManager.getInstance().setSignalLevelListener(callback);
    }

    // 获取通话记录
    @UniJSMethod
    public void requestCallHistoryWithCallTimeBegin(int pageNum, int pageSize, String callResult, String callTimeEnd,
                                                    String callTimeBegin,String callDirection, UniJSCallback jsCallback) {
        // The result is the call list serialized by fastjson under "setCallList", or a message
        // under "errorMsg".
        YQCallKit.Companion.getInstance().requestCallHistoryWithCallTimeBegin(
                pageNum, pageSize, callResult, callTimeEnd, callTimeBegin, callDirection,new CallListListener() {
                    @Override
                    public void error(String msg) {
                        CallbackUtil.onCallback("errorMsg", msg, jsCallback);
                    }

                    @Override
                    public void setCallList(List<CallInfo> list) {
                        CallbackUtil.onCallback("setCallList", JSON.toJSON(list), jsCallback);
                    }
                });
    }

    // 获取呼叫方式
    @UniJSMethod
    public void requestCallType(UniJSCallback jsCallback) {
        YQCallKit.Companion.getInstance().requestCallType(new OnCallSettingListener() {
            @Override
            public void success(CorphbTransInfo info) {
                // The call-type info object is serialized by fastjson before sending.
                CallbackUtil.onCallback("success", JSON.toJSON(info), jsCallback);
            }

            @Override
            public void error(String msg) {
                CallbackUtil.onCallback("error", msg, jsCallback);
            }
        });
    }

    // 切换呼叫方式
    @UniJSMethod
    public void changeUserStatus(int status, UniJSCallback jsCallback) {
        // Only a success message is forwarded; the listener given to the kit has no error case
        // here.
        YQCallKit.Companion.getInstance().changeUserStatus(status, new OnChangeCallTypeListener() {
            @Override
            public void success(String msg) {
                CallbackUtil.onCallback("success", msg, jsCallback);
            }
        });
    }

    // 拨打电话，type 为 0 时分机呼叫，否则总机呼叫
    @UniJSMethod
    public void call(String phone, int type) {
        // A type of 0 places an extension call; any other value, such as 1 or -1, places a
        // switchboard call.
        if (type == 0) {
            YQCallKit.Companion.getInstance().call(phone, ShowNumberType.EXTENSION_CALL);
        } else {
            YQCallKit.Companion.getInstance().call(phone, ShowNumberType.SWITCHBOARD_CALL);
        }
    }

    // 通知服务器挂断回呼
    @UniJSMethod
    public void hangupBack(String callBackId) {
        // Passes a String id, which selects the kit's hangup overload for callback calls rather
        // than the int call-id one used by hangup.
        YQCallKit.Companion.getInstance().hangup(callBackId);
    }

    // 挂断电话
    @UniJSMethod
    public void hangup(int callId) {
        YQCallKit.Companion.getInstance().hangup(callId);
    }

    // 拒接
    @UniJSMethod
    public void reject(int callId) {
        YQCallKit.Companion.getInstance().reject(callId);
    }

    // 发送DTMF按键
    @UniJSMethod
    public void sendDTMF(int callId, char digit) {
        YQCallKit.Companion.getInstance().sendDTMF(callId, digit);
    }

    // 切换免提
    @UniJSMethod
    public void switchHandsFree() {
        YQCallKit.Companion.getInstance().switchHandsFree();
    }

    // 静音
    @UniJSMethod
    public void muteAudio(int callId, boolean isMute, UniJSCallback jsCallback) {
        YQCallKit.Companion.getInstance().muteAudio(callId, isMute, new YQCallKitController.YQControllCallback() {
            @Override
            public void onError(Throwable throwable) {
                // Only the throwable's message is sent, so JavaScript receives text, which may be
                // null.
                CallbackUtil.onCallback("onError", throwable.getMessage(), jsCallback);
            }

            @Override
            public void onSuccess() {
                // Success carries no data, so the payload is null.
                CallbackUtil.onCallback("onSuccess", null, jsCallback);
            }
        });
    }

    // 使用本机拨号
    @UniJSMethod
    public void localCall(String addr) {
        // The module's current context is passed so the kit can start the device's own dialer.
        YQCallKit.Companion.getInstance().localCall(mWXSDKInstance.getContext(), addr);
    }

}
