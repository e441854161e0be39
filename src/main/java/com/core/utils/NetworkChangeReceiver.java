/*
 * Logs state changes of the device's default network. Connectivity broadcasts are used only to
 * trigger a single registration of networkCallBack, done on the main thread, after which the
 * callback alone reports changes. callbackRegistered and the callback object belong to each
 * receiver instance. The callback only writes log lines, adding the network type on capability
 * changes while NetworkUtils.netWorkState reports a usable connection.
 */
package com.core.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.talvatra.hfszbjx.AppApplication;

public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the connectivity action is handled; broadcasts with any other action do nothing.
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                // Wraps the registration in a Runnable so the flag check and the write both happen
                // on the main looper, keeping them on one thread.
                class RegisterNetworkCallback implements Runnable {
                    @Override
                    public void run() {
                        // Below API 24 registerDefaultNetworkCallback is not available. The flag
                        // then stays false, and each broadcast posts a task that does nothing.
                        if (!callbackRegistered && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            //注册一个监听连接状态的networkCallback
                            connectivityManager.registerDefaultNetworkCallback(networkCallBack);
                            callbackRegistered = true;
                        }
                    }
                }
                // Registration is posted to the main looper; the callback is registered once, on
                // the first broadcast, and stays registered.
                new Handler(Looper.getMainLooper()).post(new RegisterNetworkCallback());
            }
        }
    }

    /** Set on the main looper once networkCallBack is registered. */
    private boolean callbackRegistered;

    /**
     * Kept in a field so that the same callback object is the one registered. A new receiver
     * instance would carry its own callback and flag, and would register again.
     */
    private ConnectivityManager.NetworkCallback networkCallBack = new ConnectivityManager.NetworkCallback() {

        private static final String TAG = "net_work_receiver";

        @Override
        public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities);
            // Uses the application instance from AppApplication, since the broadcast context is
            // not in scope inside the callback.
            if (NetworkUtils.netWorkState(AppApplication.getInstance())) {
                Log.i(TAG, "onCapabilitiesChanged ---> ====网络可正常上网===网络类型为： " + NetworkUtils.networkType());
            }
        }

        //连接成功
        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);
            Log.i(TAG, "==网络连接成功，通知可以使用的时候调用====onAvailable===");
        }

        @Override
        public void onUnavailable() {
            super.onUnavailable();
            Log.i(TAG, "==当网络连接超时或网络请求达不到可用要求时调用====onUnavailable===");
        }

        @Override
        public void onBlockedStatusChanged(Network network, boolean blocked) {
            super.onBlockedStatusChanged(network, blocked);
            Log.i(TAG, "==当访问指定的网络被阻止或解除阻塞时调用===onBlockedStatusChanged==");
        }

        //正在断开连接
        @Override
        public void onLosing(Network network, int maxMsToLive) {
            super.onLosing(network, maxMsToLive);
            Log.i(TAG, "==当网络正在断开连接时调用===onLosing===");
        }

        //断开连接
        @Override
        public void onLost(Network network) {
            super.onLost(network);
            Log.i(TAG, "==当网络已断开连接时调用===onLost===");
        }

        @Override
        public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
            super.onLinkPropertiesChanged(network, linkProperties);
            Log.i(TAG, "==当网络连接的属性被修改时调用===onLinkPropertiesChanged===");
        }
    };
}
