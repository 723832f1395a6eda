// Stand-in for the SIP client SDK: the SDK's internal logger, writing to android.util.Log.
package com.jaltatia.clientservices.client;

public final class Log {

    private static final String TAG = "SipClientSdk";

    private Log() {
    }

    public static void d(String message) {
        android.util.Log.d(TAG, message);
    }

    public static void e(String message) {
        android.util.Log.e(TAG, message);
    }
}
