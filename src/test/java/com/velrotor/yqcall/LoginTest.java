/*
 * Tests the login flow through the plugin module: an SMS login registers SIP and logout ends it, a
 * wrong code fails with an error message, and an account in two enterprises first receives the
 * enterprise list and then logs in with the chosen one. The SMS code is read back from the
 * platform server, and each outcome is awaited on the plugin's sipState answers.
 */
package com.velrotor.yqcall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void loginRegistersSipAndLogoutEndsIt() {
        Plugin plugin = new Plugin();
        // A null enterprise id is enough for this single-enterprise account.
        plugin.login("13800000001", null);
        assertTrue(plugin.module.isLogin());

        plugin.module.logout();
        plugin.sipState.await("userLoginOutSuccess");
        assertFalse(plugin.module.isLogin());
    }

    @Test
    public void aWrongCodeFailsTheLogin() {
        Plugin plugin = new Plugin();
        Answers code = new Answers();
        plugin.module.getCode("13800000001", code);
        String token = code.await("msgCode").getString("data");
        // The wrong code is chosen to differ from whatever code the server last issued to this
        // phone.
        String wrong = Plugin.server.lastCode("13800000001").equals("000000") ? "000001" : "000000";

        plugin.module.loginWithAccount("13800000001", wrong, token, null);
        assertEquals("验证码错误或已失效", plugin.sipState.await("userDidRegisteFail").get("data"));
        assertFalse(plugin.module.isLogin());
    }

    @Test
    public void anAccountInTwoEnterprisesChoosesOneThenRegisters() {
        Plugin plugin = new Plugin();
        Answers code = new Answers();
        plugin.module.getCode("13800000002", code);
        String token = code.await("msgCode").getString("data");
        String sms = Plugin.server.lastCode("13800000002");

        plugin.module.loginWithAccount("13800000002", sms, token, null);
        // Without an enterprise id, this account gets the list of its two enterprises instead of
        // registering.
        JSONArray enterprises = (JSONArray) plugin.sipState.await("userMultiEnterprise").get("data");
        assertEquals(2, enterprises.size());
        // The same SMS code and token are sent again, now with the entId of the second enterprise.
        plugin.module.loginWithAccount("13800000002", sms, token, enterprises.getJSONObject(1).getString("entId"));
        plugin.sipState.await("userDidRegisteSuccess");
        plugin.module.logout();
        plugin.sipState.await("userLoginOutSuccess");
    }
}
