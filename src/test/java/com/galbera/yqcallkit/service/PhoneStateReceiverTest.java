/*
 * Checks that after YQCallKit.init the PhoneStateReceiver logs both outgoing and ringing calls
 * sent as system broadcasts.
 */
package com.galbera.yqcallkit.service;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.galbera.yqcallkit.YQCallKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PhoneStateReceiverTest {

    @Test
    public void logsOutgoingAndRingingCallsFromTheSystemBroadcasts() {
        Application app = RuntimeEnvironment.getApplication();
        // init comes before the broadcasts so that the receiver is already listening for them.
        YQCallKit.Companion.getInstance().init(app);

        // Outgoing call: the number travels in EXTRA_PHONE_NUMBER.
        app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "10086"));
        // Ringing state with the incoming number, as the system sends it.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "10010"));
        // Robolectric delivers broadcasts on the main looper, so the receivers run only after it
        // is idled.
        shadowOf(Looper.getMainLooper()).idle();

        String log = ShadowLog.getLogsForTag(PhoneStateReceiver.TAG).toString();
        assertTrue(log, log.contains("EXTRA_PHONE_NUMBER: 10086"));
        assertTrue(log, log.contains("extraIncomingNumber: 10010"));
        // The receiver's Chinese marker line must also appear in the log.
        assertTrue(log, log.contains("这里忽略电话"));
    }
}
