/*
 * Tracks the device's connectivity and pushes a snapshot of it to registered listeners. A single
 * instance is built by create, which hooks into the system: on Android N and later through a
 * ConnectivityManager network callback, and on earlier versions through a CONNECTIVITY_ACTION
 * broadcast receiver. Either path calls notifyNetworkChanged. That method builds a fresh Network
 * through getCurrentNetwork and hands it to each listener on the main thread, posting through a
 * lazily made Handler when it is called off that thread. The listener list is created on first
 * registration and guarded by the instance lock. Registration, unregistration, notification and
 * the copy taken before dispatch all share that lock.
 */
package com.galbera.yqcallkit.util.net;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galbera.yqcallkit.util.HttpUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class NetworkMonitor {

    /**
     * Notifications caused by system events arrive on the main thread, but the immediate call made
     * at registration runs on the registering thread.
     */
    public interface OnNetworkListener {
        void onNetworkChanged(Network network);
    }

    /**
     * Created lazily by the first registerListener call, so it stays null until then;
     * notifyNetworkChanged treats null the same as an empty list.
     */
    private ArrayList<OnNetworkListener> mListeners;
    /**
     * Created on the first notification that arrives off the main thread, and reused after that.
     */
    private Handler mMainHandler;
    private static NetworkMonitor sInstance;
    private static final String TAG = "NetworkMonitor";
    private ConnectivityManager mConnectivityManager;
    private WifiManager mWifiManager;
    public static final String NETWORK_MONITOR_CHANGE = "cn.tenxu.action.NETWORK_MONITOR_CHANGE";
    /**
     * Snapshot of the connection at one moment; callers can only read it, and only
     * getCurrentNetwork fills its fields, through the private constructor.
     */
    public static class Network {

        /**
         * Values stored in mAvailableNetworkType. These are this class's own codes, not
         * ConnectivityManager's TYPE_ constants, which getCurrentNetwork maps onto them.
         */
        public @interface NetworkType {
            int NONE = 0;
            int ETHERNET = 1;
            int WIFI = 2;
            int MOBILE = 3;
            int OTHER = 4;
        }

        private @NetworkType int mAvailableNetworkType;
        private String mIp;
        /**
         * The system info behind the snapshot; null when there is no active network.
         */
        private NetworkInfo mNetworkInfo;
        private Network() {}
        public int getAvailableNetworkType() {
            return mAvailableNetworkType;
        }

        public NetworkInfo getNetworkInfo() {
            return mNetworkInfo;
        }

        /**
         * True for ETHERNET, WIFI, MOBILE and OTHER alike; only NONE counts as no network.
         */
        public boolean isHasAvailableNetwork() {
            return mAvailableNetworkType != NetworkType.NONE;
        }

        public String getIp() {
            return mIp;
        }
    }

    /**
     * Synchronized so that concurrent first calls build only one instance. Because init runs only
     * once, the Application passed on any later call is ignored.
     */
    public static synchronized NetworkMonitor create(Application application) {
        if (sInstance == null) {
            sInstance = new NetworkMonitor();
            sInstance.init(application);
        }

        return sInstance;
    }

    private void init(Application application) {
        mConnectivityManager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        mWifiManager = (WifiManager) application.getSystemService(Context.WIFI_SERVICE);
        // N and later listen through a network callback; older versions fall back to the
        // connectivity broadcast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Uses a default NetworkRequest. Both availability and loss just trigger a full
            // re-read, so the callback's Network argument is not used.
            mConnectivityManager.requestNetwork(new NetworkRequest.Builder().build(), new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(android.net.Network network) {
                    notifyNetworkChanged();
                }


                @Override
                public void onLost(android.net.Network network) {
                    notifyNetworkChanged();
                }
            });
        } else {
            // Registered on the Application context, so the receiver is tied to the app rather
            // than to any activity.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            application.registerReceiver(new NetworkReceiver(this), intentFilter);
        }
    }

    /**
     * Static nested class that holds an explicit monitor reference and forwards every broadcast to
     * notifyNetworkChanged without reading the intent.
     */
    private static class NetworkReceiver extends BroadcastReceiver {

        private NetworkMonitor mNetworkMonitor;

        public NetworkReceiver(NetworkMonitor networkMonitor) {
            mNetworkMonitor = networkMonitor;
        }


        @Override
        public void onReceive(Context context, Intent intent) {
            mNetworkMonitor.notifyNetworkChanged();
        }
    }

    /**
     * Adds a listener only once; a listener already in the list (by equals) is ignored. On N and
     * later, a new listener first receives the current snapshot synchronously, on the calling
     * thread and under the lock, before it joins the list.
     */
    public synchronized void registerListener(final OnNetworkListener onNetworkListener) {
        if (mListeners == null) {
            mListeners = new ArrayList<>();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                onNetworkListener.onNetworkChanged(getCurrentNetwork());
            }
            mListeners.add(onNetworkListener);
        } else {
            if (!mListeners.contains(onNetworkListener)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    onNetworkListener.onNetworkChanged(getCurrentNetwork());
                }
                mListeners.add(onNetworkListener);

            }
        }
    }

    /**
     * Removing a listener that was never added, or calling this before any registration, does
     * nothing.
     */
    public synchronized void unRegisterListener(OnNetworkListener onNetworkListener) {
        if (mListeners != null) {
            mListeners.remove(onNetworkListener);
        }
    }

    /**
     * Synchronized so the snapshot is read under the same lock as registration. With no listeners
     * it returns before querying the system.
     */
    private synchronized void notifyNetworkChanged() {
        if (mListeners == null || mListeners.size() == 0) {
            return;
        }
        final Network currentNetwork = getCurrentNetwork();
        // Compares loopers to tell whether the caller is on the main thread, since network
        // callbacks may arrive on other threads.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            if (mMainHandler == null) {
                mMainHandler = new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        forEachNetworkChanged((Network) msg.obj);
                    }
                };

            }
            // The snapshot rides in msg.obj and is cast back in handleMessage. Dispatch then runs
            // later on the main thread, after this lock is released.
            mMainHandler.obtainMessage(0, currentNetwork).sendToTarget();
        } else {
            forEachNetworkChanged(currentNetwork);
        }
    }

    private void forEachNetworkChanged(Network currentNetwork) {
        // Iterates over a copy taken under the lock, so a listener may register or unregister,
        // here or on another thread, during its callback without a ConcurrentModificationException.
        final ArrayList<OnNetworkListener> listeners;
        synchronized (this) {
            listeners = new ArrayList<>(mListeners);
        }
        final Iterator<OnNetworkListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().onNetworkChanged(currentNetwork);
        }
    }

    /**
     * Builds a new snapshot from the active NetworkInfo on every call. For example, an available
     * and connected TYPE_WIFI network becomes WIFI, with its IP read from WifiManager. A network
     * that is available but neither connected nor connecting, or no active network at all, becomes
     * NONE with a null IP.
     */
    public Network getCurrentNetwork() {
        @Network.NetworkType
        int networkType = Network.NetworkType.NONE;
        final NetworkInfo networkInfo = mConnectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isAvailable()) {
            // Holds the system TYPE_ value only briefly; every branch below replaces it with one
            // of NetworkType's codes.
            networkType = networkInfo.getType();
            if (networkInfo.isConnectedOrConnecting()) {
                if (networkType == ConnectivityManager.TYPE_WIFI) {
                    networkType = Network.NetworkType.WIFI;
                } else if (networkType == ConnectivityManager.TYPE_ETHERNET) {
                    networkType = Network.NetworkType.ETHERNET;
                } else if (networkType == ConnectivityManager.TYPE_MOBILE) {
                    networkType = Network.NetworkType.MOBILE;
                } else {
                    networkType = Network.NetworkType.OTHER;
                }
            } else {
                networkType = Network.NetworkType.NONE;
            }
        }

        String ip = null;
        if (networkType != Network.NetworkType.NONE) {
            if (networkType == Network.NetworkType.WIFI) {
                // WifiManager reports the address as an int, which HttpUtils.int2Ip turns into
                // text.
                ip = HttpUtils.int2Ip(mWifiManager.getConnectionInfo().getIpAddress());
            } else {
                ip = getLocalIpAddress();
            }
        }
        final Network network = new Network();
        network.mIp = ip;
        network.mAvailableNetworkType = networkType;
        network.mNetworkInfo = networkInfo;
        return network;
    }

    private String getLocalIpAddress() {
        return null;
    }
}
