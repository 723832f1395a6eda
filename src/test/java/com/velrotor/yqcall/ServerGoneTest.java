/*
 * Logs in, stops the test server, and checks that each later request ends in its failure answer
 * rather than a result.
 */
package com.velrotor.yqcall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServerGoneTest {

    @Test
    public void requestsWithNoAnswerFail() {
        Plugin plugin = new Plugin();
        plugin.login("13800000001", null);
        Plugin.server.stop();

        plugin.module.logout();
        plugin.sipState.await("userLoginOutFail");
        // A logout that got no answer leaves the module logged in.
        assertTrue(plugin.module.isLogin());

        Answers callType = new Answers();
        plugin.module.requestCallType(callType);
        assertEquals("获取失败", callType.await("error").get("data"));

        plugin.module.hangupBack("CB1");
        assertEquals(false, plugin.converse.await("onCallbackHangup").get("data"));

        plugin.module.call("13700000011", 0);
        // With no server, a type 0 call reports onCallbackCreated with null data.
        assertNull(plugin.converse.await("onCallbackCreated").get("data"));
    }
}
