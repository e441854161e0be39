/*
 * Reports whether the device's active network can reach the internet, which transport it uses, and
 * whether it runs through a VPN, all through the platform ConnectivityManager. netWorkState caches
 * the active network's capabilities in a static field, and networkType reads that cache. So
 * netWorkState must have run first, on API 23 or later, with an active network. hasVPN queries the
 * manager on its own and caches nothing. When networkType finds a VPN it also saves a persisted
 * flag through SPUtils.
 */
package com.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import com.talvatra.hfszbjx.AppApplication;

public class NetworkUtils {

    /**
     * Shared state between the two methods: written only by netWorkState on API 23+ with an active
     * network, and set to null when that network reports no capabilities. networkType reads it
     * directly, so it must already hold a value.
     */
    static NetworkCapabilities capabilities;


    /**
     * A null context or any exception returns true, so failures count as connected. False comes
     * only from a missing active network, missing capabilities or info, a network without the
     * internet capability, or an unavailable NetworkInfo.
     */
    public static boolean netWorkState(Context context) {
        if (context != null) {
            try {
                ConnectivityManager cm = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Network nw = cm.getActiveNetwork();
                    if (nw != null) {
                        // Overwrites the shared cache even when the result is null, so a later
                        // networkType sees exactly what this call found.
                        capabilities = cm.getNetworkCapabilities(nw);
                        if (capabilities != null) {
                            return capabilities.hasCapability(
                                    NetworkCapabilities.NET_CAPABILITY_INTERNET);
                        }
                    }
                } else {
                    // Below API 23 the NetworkInfo path is used, and the capabilities cache keeps
                    // whatever value it had before.
                    NetworkInfo info = cm.getActiveNetworkInfo();
                    if (info != null) {
                        return info.isAvailable();
                    }
                }
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                return true;
            }
        } else {
            return true;
        }
    }



    //获取网络类型
    public static String networkType(){
        // Branches are tested in order and the first matching transport wins, so a VPN carried
        // over cellular reports VPN. A transport none of them tests gives the final value. The VPN
        // branch also commits the vpn_http flag through SPUtils, using the application instance as
        // context.
        if(capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)){
            SPUtils.getInstance(AppApplication.getInstance()).setVpnHttp(true);
            Log.e("app_vpn","^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^ "+"当前使用VPN上网");
            return "当前使用VPN上网";
        }else if(capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)){
            return "当前在使用Mobile流量上网";
        }else if(capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)){
            return "当前使用蓝牙上网";
        }else if(capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)){
            return "当前使用以太网上网";
        }else if(capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)){
            SPUtils.getInstance(AppApplication.getInstance()).setVpnHttp(true);
            return "当前使用VPN上网";
        }else if(capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE)){
            return "表示此网络使用Wi-Fi感知传输";
        }else if(capabilities.hasTransport(NetworkCapabilities.TRANSPORT_LOWPAN)){
            return "表示此网络使用LoWPAN传输";
        }else if(capabilities.hasTransport(NetworkCapabilities.TRANSPORT_USB)){
            return "表示此网络使用USB传输";
        }else{
            return "未知";
        }
    }


    /**     * 判断当前网络是否是VPN     */
    public static boolean hasVPN(Context context) {
        // Unlike netWorkState, a null context is not handled here. The check needs both the VPN
        // transport and the internet capability on the active network.
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = null;
        Network nw = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            nw = cm.getActiveNetwork();
        }
        capabilities = cm.getNetworkCapabilities(nw);
        // getNetworkCapabilities returns null when there is no active network: no VPN then.
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }


}
