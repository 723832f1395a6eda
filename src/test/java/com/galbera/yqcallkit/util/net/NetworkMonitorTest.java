/*
 * Checks NetworkMonitor under Robolectric. The active network type and state set on the
 * ConnectivityManager shadow decide whether it reports WIFI, MOBILE, ETHERNET or NONE, and the
 * Wi-Fi IP comes from WifiManager. Listeners hear the current network when they register and each
 * change later. Changes arriving on another thread reach them only through the main looper. Each
 * test clears the static singleton through reflection so it gets a fresh monitor.
 */
package com.galbera.yqcallkit.util.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.galbera.yqcallkit.util.net.NetworkMonitor.Network.NetworkType;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkMonitorTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowConnectivityManager connectivity =
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));

    /** The monitor is a process singleton bound to the first Application; each test has its own. */
    @After
    public void forgetMonitor() throws Exception {
        // Clears the static sInstance so the next create() builds a new monitor.
        Field instance = NetworkMonitor.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private void activate(int type, NetworkInfo.State state) {
        // The arguments are no detailed state, the given type, subtype 0, available true, and the
        // given state.
        connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null, type, 0, true, state));
    }

    private int currentType() {
        // The type is read again after each activate() call.
        return NetworkMonitor.create(app).getCurrentNetwork().getAvailableNetworkType();
    }

    @Test
    public void wifiNetworkHasItsTypeAndIp() throws Exception {
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setInetAddress(InetAddress.getByName("10.1.2.3"));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifiInfo);
        activate(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED);

        NetworkMonitor.Network network = NetworkMonitor.create(app).getCurrentNetwork();

        assertEquals(NetworkType.WIFI, network.getAvailableNetworkType());
        assertEquals("10.1.2.3", network.getIp());
    }

    @Test
    public void otherNetworksAndNoNetworkHaveTheirTypes() {
        activate(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.CONNECTED);
        assertEquals(NetworkType.MOBILE, currentType());
        // CONNECTING still counts, so ethernet is reported.
        activate(ConnectivityManager.TYPE_ETHERNET, NetworkInfo.State.CONNECTING);
        assertEquals(NetworkType.ETHERNET, currentType());
        // A disconnected Wi-Fi network is reported as NONE, as is the missing network below, which
        // also has no IP.
        activate(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED);
        assertEquals(NetworkType.NONE, currentType());
        connectivity.setActiveNetworkInfo(null);
        NetworkMonitor.Network none = NetworkMonitor.create(app).getCurrentNetwork();
        assertEquals(NetworkType.NONE, none.getAvailableNetworkType());
        assertNull(none.getIp());
    }

    @Test
    public void listenersHearTheCurrentNetworkAndEachChangeUntilUnregistered() throws Exception {
        activate(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.CONNECTED);
        NetworkMonitor monitor = NetworkMonitor.create(app);
        final List<Integer> heard = new ArrayList<>();
        NetworkMonitor.OnNetworkListener listener = network -> heard.add(network.getAvailableNetworkType());
        monitor.registerListener(listener);
        // Registering the same listener twice is expected to add it once; heard then gets a single
        // MOBILE, not two.
        monitor.registerListener(listener);

        activate(ConnectivityManager.TYPE_ETHERNET, NetworkInfo.State.CONNECTED);
        ConnectivityManager.NetworkCallback callback = connectivity.getNetworkCallbacks().iterator().next();
        // The system fires the callback on a thread of its own, so it runs here on a separate
        // thread.
        Thread system = new Thread(() -> callback.onAvailable(null));
        system.start();
        system.join();
        // Only the MOBILE heard at registration is present; the ETHERNET change has been posted
        // but not yet delivered.
        assertEquals(Arrays.asList(NetworkType.MOBILE), heard);
        // Running the main looper delivers the posted change, so ETHERNET is added.
        shadowOf(Looper.getMainLooper()).idle();
        monitor.unRegisterListener(listener);
        // After unregistering, the final assert expects no entry from this lost event.
        callback.onLost(null);

        assertEquals(Arrays.asList(NetworkType.MOBILE, NetworkType.ETHERNET), heard);
    }
}
