/*
 * Fetches the OAID on a worker thread: it downloads the certificate text, passes it to InitCert,
 * then calls InitSdk, whose callback stores the OAID when it is supported. SplashOaidEvent is
 * posted from that callback, on a non-OK init code and on any exception, so the splash flow is
 * released in each of those cases. Posts come from the worker thread or the SDK's callback thread,
 * not necessarily the main thread.
 */
package com.core.ad;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.core.event.SplashOaidEvent;
import com.core.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * 取 OAID：先下载证书交给 OAID SDK，再保存 SDK 给出的 OAID。
 * 无论成功失败，最后都发出 SplashOaidEvent，开屏页继续往下走
 */
public class OaidUtils {

    private static OaidUtils utils;

    private final String TAG = "oaid";

    public static OaidUtils getInstance() {
        if (utils == null) {
            synchronized (OaidUtils.class) {
                utils = new OaidUtils();
            }
        }
        return utils;
    }

    public void initOaid(Context context, String certUrl) {
        // The application context keeps the worker thread from holding the caller's activity.
        Context appContext = context.getApplicationContext();
        // 网络请求不能在主线程
        new Thread(() -> {
            try {
                String cert = loadCert(certUrl);
                // InitCert's result is only logged; InitSdk runs even if the certificate was
                // rejected.
                boolean certOk = MdidSdkHelper.InitCert(appContext, cert);
                Log.d(TAG, "InitCert " + certOk);
                int code = MdidSdkHelper.InitSdk(appContext, false, supplier -> {
                    // A null supplier or an unsupported device stores nothing but still posts the
                    // event.
                    if (supplier != null && supplier.isSupported()) {
                        Log.d(TAG, "oaid " + supplier.getOAID());
                        SPUtils.getInstance(appContext).setOaid(supplier.getOAID());
                    }
                    EventBus.getDefault().post(new SplashOaidEvent());
                });
                // 出错时 SDK 不回调，在这里放行
                if (code != MdidSdkHelper.INIT_OK) {
                    Log.e(TAG, "InitSdk code " + code);
                    EventBus.getDefault().post(new SplashOaidEvent());
                }
            } catch (Exception e) {
                Log.e(TAG, "oaid fail " + e);
                EventBus.getDefault().post(new SplashOaidEvent());
            }
        }).start();
    }

    /**
     * 下载证书文本
     */
    private String loadCert(String certUrl) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(certUrl).openConnection();
        // Ten-second connect and read limits bound how long the splash waits before the exception
        // path posts the event.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Bytes are collected whole before decoding as UTF-8, so multibyte characters split
            // across reads stay intact.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }
}
