/*
 * Application subclass that records itself as a static instance and starts MMKV, xUtils and toasts
 * at process start. Network monitoring and the ad SDK start only when their methods are called.
 */
package com.talvatra.hfszbjx;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.base.toast.ToastUtils;
import com.core.ad.GromoreUtils;
import com.core.utils.NetworkChangeReceiver;
import com.tencent.mmkv.MMKV;

import org.xutils.x;

/**
 * 应用入口
 */
public class AppApplication extends Application {

    private static AppApplication sInstance;

    private NetworkChangeReceiver mNetworkReceiver;

    public static AppApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that getInstance returns this object for everything that runs afterwards;
        // before this line it returns null.
        sInstance = this;
        MMKV.initialize(this);
        x.Ext.init(this);
        ToastUtils.init(this);
    }

    /**
     * 注册网络变化广播
     */
    public void registerNetworkReceiver() {
        // The null check keeps a second call from registering another receiver.
        if (mNetworkReceiver == null) {
            mNetworkReceiver = new NetworkChangeReceiver();
            registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    /**
     * 初始化广告 SDK
     */
    public void initGromore() {
        GromoreUtils.getInstance().initGromore(this);
    }
}
