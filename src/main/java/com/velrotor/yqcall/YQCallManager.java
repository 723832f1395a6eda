/*
 * Bridges call-kit events to JavaScript callbacks held by one shared YQCallManager. Each add or
 * set method first stores a UniJSCallback and then registers a listener with the YQCallKit
 * singleton. For SIP state and signal level, that listener is the manager itself; for call events
 * it is the converse listener field. When the kit fires an event, the matching handler builds a
 * payload and passes it to CallbackUtil.onKeepAliveCallback. It sends the event name, the payload
 * and whichever callback field is current at that moment. SIP state events go to sipStateCallback,
 * call events to converseCallback, and network-state changes to signalLevelCallback.
 */
package com.velrotor.yqcall;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jaltatia.clientservices.call.CallEndReason;
import com.jaltatia.clientservices.call.CallException;
import com.galbera.yqcallkit.NetWorkTools;
import com.galbera.yqcallkit.YQCallKit;
import com.galbera.yqcallkit.base.YQBaseResponse;
import com.galbera.yqcallkit.entity.CallBackEventData;
import com.galbera.yqcallkit.entity.EnterListInfo;
import com.galbera.yqcallkit.mvp.view.YQCallKitSipStateChangeListener;
import com.galbera.yqcallkit.mvp.view.YQDefaultConverseListener;
import com.velrotor.yqcall.util.CallbackUtil;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import java.util.List;

/**
 * Implements both kit listener interfaces so that a single object can be registered for SIP state
 * and for signal level.
 */
public class YQCallManager implements YQCallKitSipStateChangeListener, NetWorkTools.SignalLevelListener {

    /**
     * Lazily created on the first getInstance call and shared by every caller afterwards.
     */
    private static YQCallManager instance;

    private YQCallManager() {}

    public static YQCallManager getInstance() {
        // The outer check skips locking once the instance exists; the inner check inside the lock
        // stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (YQCallManager.class) {
                if (instance == null) {
                    instance = new YQCallManager();
                }
            }
        }
        return instance;
    }

    /**
     * Each field holds at most one JS callback and stays null until the matching add or set method
     * runs, so a second add replaces the earlier callback.
     */
    private UniJSCallback sipStateCallback = null;
    private UniJSCallback signalLevelCallback = null;
    private UniJSCallback converseCallback = null;

    public void addSipStateChangeListener(UniJSCallback callback) {
        // The callback is stored before registering, so an event that fires right after
        // registration already finds its target.
        this.sipStateCallback = callback;
        YQCallKit.Companion.getInstance().addSipStateChangeListener(this);
    }

    public void removeSipStateChangeLister() {
        // Clearing the field and unregistering this same object both stop SIP events from reaching
        // the old callback.
        this.sipStateCallback = null;
        YQCallKit.Companion.getInstance().removeSipStateChangeLister(this);
    }

    public void addConverseListener(UniJSCallback callback) {
        this.converseCallback = callback;
        // The field instance is registered here so that removeConverseListener can hand the kit
        // the identical object to remove.
        YQCallKit.Companion.getInstance().addConverseListener(mDefaultConverseListener);
    }

    public void removeConverseListener() {
        this.converseCallback = null;
        YQCallKit.Companion.getInstance().removeConverseListener(mDefaultConverseListener);
    }

    public void setSignalLevelListener(UniJSCallback callback) {
        // No method here clears this callback; calling again only replaces it and registers this
        // object with the kit again.
        this.signalLevelCallback = callback;
        YQCallKit.Companion.getInstance().setSignalLevelListener(this);
    }

    /**
     * Built once per manager; every override reads converseCallback when the event fires, so
     * swapping the callback redirects later events without re-registering.
     */
    private YQDefaultConverseListener mDefaultConverseListener = new YQDefaultConverseListener() {
        @Override
        public void onCallCapabilitiesChanged(int callId) {
            CallbackUtil.onKeepAliveCallback("onCallCapabilitiesChanged", callId, converseCallback);
        }

        @Override
        public void onIncomingCallReceived(int callId, String remoteAddress, String remoteNumber) {
            // Events with several values are packed into a JSONObject, for example
            // {"callId":3,"remoteAddress":…,"remoteNumber":…}.
            JSONObject json = new JSONObject();
            json.put("callId", callId);
            json.put("remoteAddress", remoteAddress);
            json.put("remoteNumber", remoteNumber);
            CallbackUtil.onKeepAliveCallback("onIncomingCallReceived", json, converseCallback);
        }

        @Override
        public void onCallbackHangup(boolean success) {
            CallbackUtil.onKeepAliveCallback("onCallbackHangup", success, converseCallback);
        }

        @Override
        public void onCallbackEvents(boolean success, CallBackEventData data) {
            JSONObject json = new JSONObject();
            json.put("success", success);
            // fastjson turns the event data object into a JSON tree, so JavaScript gets plain
            // fields instead of a Java object.
            json.put("event", JSON.toJSON(data));
            CallbackUtil.onKeepAliveCallback("onCallbackEvents", json, converseCallback);
        }

        @Override
        public void onCallbackCreated(String callbackId) {
            CallbackUtil.onKeepAliveCallback("onCallbackCreated", callbackId, converseCallback);
        }

        @Override
        public void onCallUnheldRemotely(int callId) {
            CallbackUtil.onKeepAliveCallback("onCallUnheldRemotely", callId, converseCallback);
        }

        @Override
        public void onCallUnheld(int callId) {
            CallbackUtil.onKeepAliveCallback("onCallUnheld", callId, converseCallback);
        }

        @Override
        public void onCallStarted(int callId) {
            CallbackUtil.onKeepAliveCallback("onCallStarted", callId, converseCallback);
        }

        @Override
        public void onCallServiceUnavailable(int callId) {
            CallbackUtil.onKeepAliveCallback("onCallServiceUnavailable", callId, converseCallback);
        }

        @Override
        public void onCallServiceAvailable(int callId) {
            CallbackUtil.onKeepAliveCallback("onCallServiceAvailable", callId, converseCallback);
        }

        @Override
        public void onCallRemoved(int callId) {
            CallbackUtil.onKeepAliveCallback("onCallRemoved", callId, converseCallback);
        }

        @Override
        public void onCallRemoteAlerting(int callId, boolean alerting) {
            JSONObject json = new JSONObject();
            json.put("callId", callId);
            // The alerting flag is sent under the key "success", so JavaScript must read "success"
            // to learn whether the remote side is alerting.
            json.put("success", JSON.toJSON(alerting));
            CallbackUtil.onKeepAliveCallback("onCallRemoteAlerting", json, converseCallback);
        }

        @Override
        public void onCallQueued(int callId) {
            CallbackUtil.onKeepAliveCallback("onCallQueued", callId, converseCallback);
        }

        @Override
        public void onCallJoined(int callId) {
            CallbackUtil.onKeepAliveCallback("onCallJoined", callId, converseCallback);
        }

        @Override
        public void onCallIgnored(int callId) {
            CallbackUtil.onKeepAliveCallback("onCallIgnored", callId, converseCallback);
        }

        @Override
        public void onCallHeldRemotely(int callId) {
            CallbackUtil.onKeepAliveCallback("onCallHeldRemotely", callId, converseCallback);
        }

        @Override
        public void onCallHeld(int callId) {
            CallbackUtil.onKeepAliveCallback("onCallHeld", callId, converseCallback);
        }

        @Override
        public void onCallFailed(int callId, CallException exception) {
            JSONObject json = new JSONObject();
            json.put("callId", callId);
            // YQCallConverter shapes the exception into a form the callback can carry.
            json.put("exception", YQCallConverter.convertCallException(exception));
            CallbackUtil.onKeepAliveCallback("onCallFailed", json, converseCallback);
        }

        @Override
        public void onCallEstablished(int callId) {
            CallbackUtil.onKeepAliveCallback("onCallEstablished", callId, converseCallback);
        }

        @Override
        public void onCallEnded(int callId, CallEndReason reason) {
            JSONObject json = new JSONObject();
            json.put("callId", callId);
            // Maps the end reason to a number: ended locally is 0, disconnected 1, removed by the
            // conference moderator 2, session expired 3, so CALL_DISCONNECTED on call 5 yields
            // {"callId":5,"reason":1}.
            if (reason == CallEndReason.CALL_ENDED_LOCALLY) {
                json.put("reason", 0);
            } else if (reason == CallEndReason.CALL_DISCONNECTED) {
                json.put("reason", 1);
            } else if (reason == CallEndReason.DISCONNECTED_BY_CONFERENCE_MODERATOR) {
                json.put("reason", 2);
            } else if (reason == CallEndReason.SESSION_EXPIRED) {
                json.put("reason", 3);
            }
            // For any other reason, no "reason" key is added and only callId is sent.
            CallbackUtil.onKeepAliveCallback("onCallEnded", json, converseCallback);
        }

        @Override
        public void onCallDenied(int callId) {
            CallbackUtil.onKeepAliveCallback("onCallDenied", callId, converseCallback);
        }

        @Override
        public void onCallCreated(int callId) {
            CallbackUtil.onKeepAliveCallback("onCallCreated", callId, converseCallback);
        }
    };

    @Override
    public void userMultiEnterprise(List<EnterListInfo> list) {
        // The enterprise list is converted before sending, so the SIP state callback receives
        // converted data rather than EnterListInfo objects.
        CallbackUtil.onKeepAliveCallback("userMultiEnterprise", YQCallConverter.convertEnterListInfos(list), sipStateCallback);
    }

    @Override
    public void userDidRegisteSuccess(String msg) {
        CallbackUtil.onKeepAliveCallback("userDidRegisteSuccess", msg, sipStateCallback);
    }

    @Override
    public void userDidRegisteFail(String msg) {
        CallbackUtil.onKeepAliveCallback("userDidRegisteFail", msg, sipStateCallback);
    }

    @Override
    public void userLoginOutSuccess(YQBaseResponse<Object> yqBaseResponse) {
        // The whole logout response object is serialized by fastjson.
        CallbackUtil.onKeepAliveCallback("userLoginOutSuccess", JSON.toJSON(yqBaseResponse), sipStateCallback);
    }

    @Override
    public void userLoginOutFail(String msg) {
        CallbackUtil.onKeepAliveCallback("userLoginOutFail", msg, sipStateCallback);
    }

    @Override
    public void sessionTimeOut() {
        // Session timeout carries no data, so the payload is null.
        CallbackUtil.onKeepAliveCallback("sessionTimeOut", null, sipStateCallback);
    }

    @Override
    public void callNetworkStateChange(int type) {
        // Network-state changes go to signalLevelCallback, not sipStateCallback, so they reach
        // JavaScript only after setSignalLevelListener.
        CallbackUtil.onKeepAliveCallback("callNetworkStateChange", type, signalLevelCallback);
    }

}
