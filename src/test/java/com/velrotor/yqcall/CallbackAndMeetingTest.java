/*
 * Robolectric tests that drive the plugin module and the kit singleton against the platform server
 * Plugin starts. They cover polling of callback calls, hanging a callback up, a conference's life
 * from hold to end, and a kicked-out convener ending the meeting. Each test logs in through
 * Plugin.login first. Meeting callbacks are turned by a YQAudioMeetingListener into {type, data}
 * objects kept in an Answers, so the same main-looper polling in await and until serves both
 * plugin and kit events. Attendee statuses are read straight from the server's attendee array.
 */
package com.velrotor.yqcall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galbera.yqcallkit.YQCallKit;
import com.galbera.yqcallkit.entity.Attendee;
import com.galbera.yqcallkit.entity.AttendeeInfo;
import com.galbera.yqcallkit.mvp.view.YQAudioMeetingListener;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CallbackAndMeetingTest {

    private final YQCallKit kit = YQCallKit.Companion.getInstance();

    @Test
    public void callbackIsPolledUntilItsOutcome() {
        Plugin plugin = loggedIn();
        plugin.module.call("13700000099", 0);
        assertNotNull(plugin.converse.await("onCallbackCreated").getString("data"));

        // The first poll result has no event. The second carries success and the response, and the
        // idle at 348 then shows that no third one arrives, so polling stops once the outcome is
        // known.
        assertNull(plugin.converse.await("onCallbackEvents", 1).getJSONObject("data").get("event"));
        JSONObject outcome = plugin.converse.await("onCallbackEvents", 2).getJSONObject("data");
        assertEquals(true, outcome.get("success"));
        assertEquals("Success", outcome.getJSONObject("event").get("response"));
        Answers.idleFor(3500);
        assertEquals(2, plugin.converse.all("onCallbackEvents").size());
    }

    @Test
    public void hangingUpTheCallbackStopsThePolling() {
        Plugin plugin = loggedIn();
        plugin.module.call("13700000098", 1);
        // This id, from onCallbackCreated, is the one hangupBack needs.
        String callbackId = plugin.converse.await("onCallbackCreated").getString("data");

        plugin.module.hangupBack(callbackId);
        assertEquals(true, plugin.converse.await("onCallbackHangup").get("data"));
        // After the hangup is confirmed, 1.5 s of looper time must bring no poll result that
        // carries an event.
        Answers.idleFor(1500);
        for (JSONObject event : plugin.converse.all("onCallbackEvents")) {
            assertNull(event.getJSONObject("data").get("event"));
        }
    }

    @Test
    public void meetingIsHeldChangedAndEnded() {
        loggedIn();
        Answers meeting = meetingEvents();
        kit.holdConferenceWithTitle("周会", Collections.singletonList(new AttendeeInfo("张三", "13700000001")));
        String conferenceNo = meeting.await("meetingDidCreate").getString("data");
        // 8002 is the logged-in user's attendee phone (KitRequestsTest asserts it), so the
        // convener is listed and online alongside the invitee.
        assertEquals("online", statuses(conferenceNo).get("8002"));
        assertEquals("online", statuses(conferenceNo).get("13700000001"));

        kit.kickOutWithConferenceNo(conferenceNo, "13700000001", null);
        kit.addAttendeeWithConferenceNo(conferenceNo, Collections.singletonList(new AttendeeInfo("李四", "13700000002")));
        // Kit requests complete asynchronously, so the server's statuses are polled until both the
        // kick and the add have landed.
        assertTrue(Answers.until(() -> "offline".equals(statuses(conferenceNo).get("13700000001"))
                && "online".equals(statuses(conferenceNo).get("13700000002"))));
        kit.attendeeSpeakWithConferenceNo(conferenceNo, "13700000002", null, 1);
        assertTrue(Answers.until(() -> Plugin.server.attendees(conferenceNo).get(2).getAsJsonObject().has("flag")));
        assertEquals(1, Plugin.server.attendees(conferenceNo).get(2).getAsJsonObject().get("flag").getAsInt());

        // Cleared so that await returns a refresh sent after these changes, not an earlier one.
        meeting.received.clear();
        JSONArray refreshed = (JSONArray) meeting.await("meetingParticipantDidRefersh").get("data");
        assertEquals(3, refreshed.size());
        // The kicked attendee keeps its place at index 1, with an offline status.
        assertEquals("offline", refreshed.getJSONObject(1).get("status"));

        kit.endConference(conferenceNo);
        assertEquals("会议已结束", meeting.await("meetingEnd").get("data"));
        // Collapsing the statuses into a set shows that every attendee is offline once the
        // conference ends.
        assertEquals(Collections.singleton("offline"), new HashSet<>(statuses(conferenceNo).values()));
    }

    @Test
    public void convenerKickedOutEndsTheMeeting() {
        loggedIn();
        Answers meeting = meetingEvents();
        kit.holdConferenceWithTitle("例会", Collections.singletonList(new AttendeeInfo("王五", "13700000003")));
        String conferenceNo = meeting.await("meetingDidCreate").getString("data");

        // The convener kicks itself out, by its own attendee phone and user id, and the kit ends
        // the meeting with a message different from endConference's.
        kit.kickOutWithConferenceNo(conferenceNo, kit.attendeePhone(), kit.getLoginUser().getCorphbInfo().getUserId());
        assertEquals("会议结束", meeting.await("meetingEnd").get("data"));
    }

    private static Plugin loggedIn() {
        // The login passes entId E1001 because this account belongs to two enterprises, and
        // without it the login stops at the enterprise choice (see LoginTest).
        Plugin plugin = new Plugin();
        plugin.login("13800000002", "E1001");
        return plugin;
    }

    private Answers meetingEvents() {
        Answers answers = new Answers();
        // Each callback becomes a {type, data} answer; invoke synchronizes on the Answers, and
        // await reads it from the test thread.
        kit.addAudioMeetingListener(new YQAudioMeetingListener() {
            @Override
            public void meetingParticipantDidRefersh(List<Attendee> attendeeList) {
                answers.invoke(answer("meetingParticipantDidRefersh", JSON.toJSON(attendeeList)));
            }

            @Override
            public void meetingEnd(String message) {
                answers.invoke(answer("meetingEnd", message));
            }

            @Override
            public void meetingDidCreate(String message) {
                answers.invoke(answer("meetingDidCreate", message));
            }
        });
        return answers;
    }

    private static JSONObject answer(String type, Object data) {
        return new JSONObject().fluentPut("type", type).fluentPut("data", data);
    }

    private static Map<String, String> statuses(String conferenceNo) {
        // Maps each attendee phone to its status; if a phone appears twice, its last entry wins.
        Map<String, String> statuses = new HashMap<>();
        JsonArray attendees = Plugin.server.attendees(conferenceNo);
        for (JsonElement attendee : attendees) {
            statuses.put(attendee.getAsJsonObject().get("attendeePhone").getAsString(),
                    attendee.getAsJsonObject().get("status").getAsString());
        }
        return statuses;
    }
}
