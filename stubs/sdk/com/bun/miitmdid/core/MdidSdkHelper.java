// Stand-in for the OAID SDK's MdidSdkHelper (com.bun.miitmdid.core); not the vendor's code.
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * The OAID SDK. It needs the app's certificate text first (any non-empty text passes here); then
 * InitSdk answers on the calling thread with an OAID derived from the device's ANDROID_ID. Without a
 * certificate it returns INIT_ERROR_CERT and does not call the listener.
 */
public final class MdidSdkHelper {

    public static final int INIT_OK = 0;
    public static final int INIT_ERROR_CERT = 1;

    private static boolean certOk;

    private MdidSdkHelper() {
    }

    public static boolean InitCert(Context context, String cert) {
        certOk = cert != null && cert.trim().length() > 0;
        return certOk;
    }

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        if (!certOk) {
            return INIT_ERROR_CERT;
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String oaid = UUID.nameUUIDFromBytes(("oaid:" + androidId).getBytes(StandardCharsets.UTF_8)).toString();
        listener.onSupport(new IdSupplier() {
            @Override
            public boolean isSupported() {
                return true;
            }

            @Override
            public String getOAID() {
                return oaid;
            }
        });
        return INIT_OK;
    }
}
