/*
 * Exercises the plugin's server-backed requests: code requests, account login, the saved login
 * state, call history paging and filtering, call-type read-back, serialising call settings, and
 * recording playback. Each test builds a new Plugin and usually logs in a known number first. It
 * then calls a module method with an Answers collector and waits for the answer of one type,
 * reading its "data" field. The helpers history and callType unpack the two requests whose answers
 * carry JSON.
 */
package com.velrotor.yqcall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galbera.yqcallkit.entity.CorphbTransInfo;
import com.galbera.yqcallkit.global.YQGlobal;
import com.galbera.yqcallkit.http.UrlParameterUtil;
import com.velrotor.yqcall.audio.YQAudioModule;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PluginRequestsTest {

    @Test
    public void anUnknownPhoneGetsNoCode() {
        Plugin plugin = new Plugin();
        Answers code = new Answers();
        // For an unregistered number the answer comes under the "errorCode" type, and its data is
        // the failure text rather than a code.
        plugin.module.getCode("13899999999", code);
        assertEquals("获取失败", code.await("errorCode").get("data"));
    }

    @Test
    public void alreadyLoggedInItRegistersWithoutACode() {
        Plugin plugin = new Plugin();
        plugin.login("13800000001", null);
        // Clearing the SIP events from the first login means the await below can only match a
        // registration caused by the second call.
        plugin.sipState.received.clear();

        // No code or token is passed, so a registration success here can only come from the stored
        // login.
        plugin.module.loginWithAccount("13800000001", null, null, null);
        plugin.sipState.await("userDidRegisteSuccess");
        // find returns null when no such event was received, so this shows that no failure came
        // with the success.
        assertNull(plugin.sipState.find("userDidRegisteFail"));
    }

    @Test
    public void theLoginIsKeptInGlobalDat() throws Exception {
        Plugin plugin = new Plugin();
        plugin.login("13800000001", null);

        // The login state is written as "private/global.dat" under the data directory of the
        // application that YQGlobal holds. Reading it back with Java serialisation compares the
        // saved copy against the live one.
        File saved = new File(YQGlobal.getGlobal().getApplication().getApplicationInfo().dataDir, "private/global.dat");
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(saved))) {
            YQGlobal global = (YQGlobal) in.readObject();
            assertTrue(global.isLogin());
            assertEquals(YQGlobal.getGlobal().getLoginUser().getSessionId(), global.getLoginUser().getSessionId());
            assertEquals(YQGlobal.getGlobal().getLoginUser().getCorphbInfo().hashCode(),
                    global.getLoginUser().getCorphbInfo().hashCode());
        }
    }

    @Test
    public void callHistoryGivesThePageOfTheUsersRecords() {
        Plugin plugin = new Plugin();
        plugin.login("13800000001", null);
        // Page 1 of size 2 gives the user's records in descending id order, ending in 3 and then
        // 2.
        assertEquals(Arrays.asList("C-1001-3", "C-1001-2"), history(plugin, 1, 2, null, null, null, null));
    }

    @Test
    public void callHistoryPagesAndFilters() {
        Plugin plugin = new Plugin();
        plugin.login("13800000001", null);
        // Page 1 holds -3 and -2, so page 2 of size 2 holds only -1.
        assertEquals(Arrays.asList("C-1001-1"), history(plugin, 2, 2, null, null, null, null));
        // Filtering on result "1" and direction "1" keeps records 3 and 1 and drops 2.
        assertEquals(Arrays.asList("C-1001-3", "C-1001-1"), history(plugin, 1, 10, "1", null, null, "1"));
        // The end bound is passed before the begin bound, following the argument order of
        // requestCallHistoryWithCallTimeBegin. This window keeps only record 2.
        assertEquals(Arrays.asList("C-1001-2"),
                history(plugin, 1, 10, null, "2024-03-04 00:00:00", "2024-03-02 00:00:00", null));
    }

    @Test
    public void changedCallTypeIsReadBack() {
        Plugin plugin = new Plugin();
        plugin.login("13800000001", null);
        assertEquals(0, callType(plugin).getIntValue("callbackStatus"));

        Answers changed = new Answers();
        // A change answers "success" with "000" as data. The read-back afterwards must show user
        // U1001 with status 1.
        plugin.module.changeUserStatus(1, changed);
        assertEquals("000", changed.await("success").get("data"));
        JSONObject info = callType(plugin);
        assertEquals("U1001", info.get("userId"));
        assertEquals(1, info.getIntValue("callbackStatus"));
    }

    @Test
    public void callSettingsWithATransferNumberCanBeSaved() throws Exception {
        CorphbTransInfo info = new CorphbTransInfo();
        info.setTransferNumberInfo1(new CorphbTransInfo.TransferNumberInfo1Bean());
        // writeObject throws NotSerializableException if the nested bean cannot be serialised, so
        // the test passes only when the whole graph serialises.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(info);
    }

    @Test
    public void recordingPlaysFromTheServer() throws Exception {
        Plugin plugin = new Plugin();
        plugin.login("13800000001", null);
        // The URL is the API base, then the HOUZHUI2 path and the file name, then the session id
        // of the logged-in user.
        String url = UrlParameterUtil.API_BASIC_URL + UrlParameterUtil.HOUZHUI2 + "rec-1001-1.wav&sessionId="
                + YQGlobal.getGlobal().getLoginUser().getSessionId();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            // A WAV file opens with a RIFF header whose bytes 8 to 11 read "WAVE", so 12 bytes are
            // enough to check the format.
            byte[] head = new byte[12];
            assertEquals(12, in.read(head));
            assertEquals("WAVE", new String(head, 8, 4, StandardCharsets.US_ASCII));
        }
        // ShadowMediaPlayer reports a duration only for sources it has media info for. This URL
        // gets 500 ms and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(500, 0));

        YQAudioModule audio = new YQAudioModule();
        Answers events = new Answers();
        audio.setYQAudioListener(events);
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects the shadow of every MediaPlayer the module creates, so the first player can
        // still be checked after the second load.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        audio.playRecordPath("rec-1001-1.wav");
        events.await("onAudioDuration");
        audio.play();
        // Loading the same path again during playback must release the first player. The second
        // onAudioDuration answer then carries 500, and player 0 is in state END.
        audio.playRecordPath("rec-1001-1.wav");
        assertEquals(500, events.await("onAudioDuration", 2).get("data"));
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        audio.play();
        assertTrue(audio.isPlaying());
        audio.pause();
        assertFalse(audio.isPlaying());

        // Seeking to 400 of 500 ms leaves 100 ms of audio, so idling 150 ms runs past the end and
        // onCompletion arrives.
        audio.setProgress(400);
        audio.play();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertFalse(audio.isPlaying());
        events.await("onCompletion");
        audio.stop();
        assertFalse(audio.isPlaying());
    }

    /**
     * Passes page, size, result, end, begin and direction through in the module's order, and
     * returns each record's callId from the "setCallList" answer in order.
     */
    private static List<String> history(Plugin plugin, int page, int size, String result, String end, String begin,
                                        String direction) {
        Answers answers = new Answers();
        plugin.module.requestCallHistoryWithCallTimeBegin(page, size, result, end, begin, direction, answers);
        List<String> ids = new ArrayList<>();
        for (Object call : (JSONArray) answers.await("setCallList").get("data")) {
            ids.add(((JSONObject) call).getString("callId"));
        }
        return ids;
    }

    /**
     * Returns the JSON object carried as data by the "success" answer of requestCallType.
     */
    private static JSONObject callType(Plugin plugin) {
        Answers answers = new Answers();
        plugin.module.requestCallType(answers);
        return (JSONObject) answers.await("success").get("data");
    }
}
