/*
 * Drives SIP calls through the module: registration, dialling with number rewriting, hangup,
 * incoming calls, reject, answer, DTMF, hands-free, mute and signal-level reports. Call operations
 * report their listener events at once on the calling thread, so most checks can follow the module
 * call directly. Signal reports need the main looper, which the helpers idle in real time. The
 * @After method hangs up every call left in SDKManager's map and logs out, so no call or login
 * carries over to the next test.
 */
package com.velrotor.yqcall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.SparseArray;

import com.alibaba.fastjson.JSONObject;
import com.galbera.yqcallkit.YQCallKit;
import com.galbera.yqcallkit.entity.YQConfig;
import com.galbera.yqcallkit.jaltatia.CallWrapper;
import com.galbera.yqcallkit.jaltatia.SDKManager;
import com.jaltatia.clientservices.call.Call;
import com.jaltatia.clientservices.call.DTMFType;
import com.jaltatia.clientservices.media.AudioDevice;
import com.jaltatia.clientservices.media.AudioInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SipCallTest {

    private static final String USER = "13800000001";

    private Plugin plugin;

    @Before
    public void startPlugin() {
        plugin = new Plugin();
    }

    @After
    public void endCallsAndLogOut() {
        SparseArray<CallWrapper> calls = SDKManager.getInstance().callsMap;
        // The loop runs backwards because a hangup removes the wrapper from the map, which would
        // shift the indices still to be visited.
        for (int i = calls.size() - 1; i >= 0; i--) {
            plugin.module.hangup(calls.keyAt(i));
        }
        if (plugin.module.isLogin()) {
            plugin.module.logout();
            plugin.sipState.await("userLoginOutSuccess");
            // After the logout success, this polls isClientShuted every 20 ms for up to 15 s.
            // idleFor(0) then runs one more idle pass for whatever the shutdown posted.
            long deadline = System.currentTimeMillis() + 15000;
            while (!SDKManager.getInstance().isClientShuted() && System.currentTimeMillis() < deadline) {
                idleFor(20);
            }
            idleFor(0);
        }
    }

    @Test
    public void aSipAccountWithoutDomainFailsToRegister() {
        Answers code = new Answers();
        plugin.module.getCode("13800000003", code);
        String token = code.await("msgCode").getString("data");
        // Account 13800000003 logs in with the code the server last issued and the token from the
        // msgCode answer. Its registration must fail with a message naming "domain".
        plugin.module.loginWithAccount("13800000003", Plugin.server.lastCode("13800000003"), token, null);

        assertTrue(plugin.sipState.await("userDidRegisteFail").getString("data").contains("domain"));
        assertNull(plugin.sipState.find("userDidRegisteSuccess"));
    }

    @Test
    public void callOfType0DialsTheExtensionNumberOverSip() {
        plugin.login(USER, null);
        plugin.module.call("13700000011", 0);
        int id = plugin.converse.await("onCallEstablished").getIntValue("data");

        // Call.start reports started, remote alerting and established in one go, so after
        // onCallCreated exactly these events arrive, in this order.
        assertEquals(Arrays.asList("onCallCreated", "onCallStarted", "onCallRemoteAlerting", "onCallEstablished"),
                types(plugin.converse));
        assertEquals(id, plugin.converse.find("onCallCreated").getIntValue("data"));
        // Type 0 prefixes the number with 9: 13700000011 is dialled as 913700000011.
        assertEquals("913700000011", sdkCall(id).getRemoteAddress());
    }

    @Test
    public void otherCallTypesDialTheSwitchboardAndPrefixedNumbersStay() {
        plugin.login(USER, null);
        // Type 1 turns 8002 into *8002. A number that already carries the prefix for its type is
        // dialled unchanged rather than getting it twice.
        assertEquals("*8002", dial("8002", 1));
        assertEquals("*8002", dial("*8002", 2));
        assertEquals("913700000011", dial("913700000011", 0));
    }

    @Test
    public void hangupEndsTheCallLocally() {
        plugin.login(USER, null);
        int id = establishedCall();
        Call call = sdkCall(id);
        plugin.module.hangup(id);

        JSONObject ended = (JSONObject) plugin.converse.await("onCallEnded").get("data");
        assertEquals(id, ended.getIntValue("callId"));
        // A hangup from this side reports the call id with reason 0.
        assertEquals(0, ended.get("reason"));
        assertEquals(Call.State.ENDED, call.getState());
        // Ending the call also removes its wrapper, so the id no longer resolves.
        assertNull(SDKManager.getInstance().getCallWrapperByCallId(id));
    }

    @Test
    public void anIncomingCallReachesJs() {
        plugin.login(USER, null);
        Call call = ring();

        JSONObject incoming = (JSONObject) plugin.converse.await("onIncomingCallReceived").get("data");
        assertEquals(call.getCallId(), incoming.getIntValue("callId"));
        // The address is passed on as ringIncomingCall got it, and remoteNumber comes from its
        // number argument.
        assertEquals("sip:13700000012@sip.yq.test", incoming.get("remoteAddress"));
        assertEquals("13700000012", incoming.get("remoteNumber"));
    }

    @Test
    public void anIncomingCallDuringAnotherCallIsRejected() {
        plugin.login(USER, null);
        int id = establishedCall();
        // While a call is established, a second incoming call is ended without reaching JS, and
        // the first call stays established.
        Call second = ring();

        assertEquals(Call.State.ENDED, second.getState());
        assertNull(plugin.converse.find("onIncomingCallReceived"));
        assertEquals(Call.State.ESTABLISHED, sdkCall(id).getState());
    }

    @Test
    public void rejectDeniesTheIncomingCall() {
        plugin.login(USER, null);
        Call call = ring();
        plugin.module.reject(call.getCallId());

        assertEquals(call.getCallId(), plugin.converse.await("onCallDenied").getIntValue("data"));
        assertEquals(Call.State.ENDED, call.getState());
    }

    @Test
    public void answerEstablishesTheIncomingCall() {
        plugin.login(USER, null);
        Call call = ring();
        // The answer goes through YQCallKit. Accepting the ringing call reports onCallEstablished
        // for its id.
        YQCallKit.Companion.getInstance().answer(call.getCallId());

        assertEquals(call.getCallId(), plugin.converse.await("onCallEstablished").getIntValue("data"));
        assertEquals(Call.State.ESTABLISHED, call.getState());
    }

    @Test
    public void sendDtmfSendsTheToneOnTheCall() {
        plugin.login(USER, null);
        int id = establishedCall();
        plugin.module.sendDTMF(id, '#');

        // The character '#' is sent as DTMFType.POUND.
        assertEquals(Arrays.asList(DTMFType.POUND), sdkCall(id).getSentDTMFTones());
    }

    @Test
    public void switchHandsFreeTogglesSpeakerAndHandset() {
        plugin.login(USER, null);
        establishedCall();
        AudioInterface audio = SDKManager.getInstance().getMediaServiceInstance().getAudioInterface();
        YQConfig config = YQCallKit.Companion.getInstance().getYqConfig();
        // Hands-free starts off, so the handset is active. Each switch flips both the device and
        // YQConfig's handsFree flag.
        assertEquals(AudioDevice.Type.HANDSET, audio.getActiveDevice().getType());

        plugin.module.switchHandsFree();
        assertEquals(AudioDevice.Type.SPEAKER, audio.getActiveDevice().getType());
        assertTrue(config.getHandsFree());

        plugin.module.switchHandsFree();
        assertEquals(AudioDevice.Type.HANDSET, audio.getActiveDevice().getType());
        assertFalse(config.getHandsFree());
    }

    @Test
    public void muteAudioMutesAndUnmutesTheCall() {
        plugin.login(USER, null);
        int id = establishedCall();
        YQConfig config = YQCallKit.Companion.getInstance().getYqConfig();

        Answers mute = new Answers();
        plugin.module.muteAudio(id, true, mute);
        // onSuccess comes once the mute state is set on the SDK call, and the same state is
        // mirrored into YQConfig's muteAudio.
        mute.await("onSuccess");
        assertTrue(sdkCall(id).isAudioMuted());
        assertTrue(config.getMuteAudio());

        Answers unmute = new Answers();
        plugin.module.muteAudio(id, false, unmute);
        unmute.await("onSuccess");
        assertFalse(sdkCall(id).isAudioMuted());
        assertFalse(config.getMuteAudio());
    }

    @Test
    public void signalLevelComesEveryThreeSecondsWhileTheCallIsEstablished() {
        plugin.login(USER, null);
        Answers signal = new Answers();
        plugin.module.setSignalLevelListener(signal);
        int id = establishedCall();

        long first = awaitCount(signal, 1);
        long second = awaitCount(signal, 2);
        // awaitCount returns the wall-clock time at which the count was reached. About three
        // seconds are expected between the first two reports, and 2.5 s leaves room for polling in
        // 20 ms steps.
        assertTrue(second - first > 2500);
        awaitCount(signal, 3);
        // by then the first ping of this host has come back, at once
        assertEquals(5, signal.received.get(2).getIntValue("data"));
        for (JSONObject answer : signal.received) {
            assertEquals("callNetworkStateChange", answer.get("type"));
            int level = answer.getIntValue("data");
            assertTrue(level >= 1 && level <= 5);
        }

        plugin.module.hangup(id);
        // One idle pass lets the hangup take effect. No report may then arrive over 3.5 s, which
        // is longer than one interval.
        idleFor(0);
        int count = signal.received.size();
        idleFor(3500);
        assertEquals(count, signal.received.size());
    }

    private int establishedCall() {
        plugin.module.call("13700000011", 0);
        return plugin.converse.await("onCallEstablished").getIntValue("data");
    }

    /**
     * Clears earlier events so the await matches this call, then returns the address the SDK
     * dialled. It hangs up so that the next dial starts with no call up.
     */
    private String dial(String phone, int type) {
        plugin.converse.received.clear();
        plugin.module.call(phone, type);
        int id = plugin.converse.await("onCallEstablished").getIntValue("data");
        String dialled = sdkCall(id).getRemoteAddress();
        plugin.module.hangup(id);
        return dialled;
    }

    /**
     * Has the logged-in user's call service ring an incoming call from 13700000012, as a far end
     * would.
     */
    private static Call ring() {
        return SDKManager.getInstance().getUser().getCallService()
                .ringIncomingCall("sip:13700000012@sip.yq.test", "13700000012");
    }

    private static Call sdkCall(int id) {
        return SDKManager.getInstance().getCallWrapperByCallId(id).getCall();
    }

    private static List<Object> types(Answers answers) {
        List<Object> types = new ArrayList<>();
        for (JSONObject answer : answers.received) {
            types.add(answer.get("type"));
        }
        return types;
    }

    /**
     * Idles until at least count answers have arrived, then returns the current time. It fails
     * after 15 s, listing the answers received so far.
     */
    private static long awaitCount(Answers answers, int count) {
        long deadline = System.currentTimeMillis() + 15000;
        while (answers.received.size() < count) {
            if (System.currentTimeMillis() > deadline) {
                fail("only " + answers.received);
            }
            idleFor(20);
        }
        return System.currentTimeMillis();
    }

    /**
     * Runs the main looper's pending tasks, then sleeps for at most 20 ms, repeating until millis
     * of wall time have passed. Because of the do loop, idleFor(0) runs exactly one idle pass.
     */
    private static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(Math.min(20, millis));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
    }
}
