// Stand-in for the conversion/attribution SDK's AppLog (com.bytedance.applog); not the vendor's code.
package com.bytedance.applog;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Starts the attribution SDK. It reports nothing anywhere; it only gives the device a stable id,
 * derived from the device's ANDROID_ID.
 */
public final class AppLog {

    private static String did = "";

    private AppLog() {
    }

    public static void init(Context context, InitConfig config) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        UUID uuid = UUID.nameUUIDFromBytes(("did:" + androidId).getBytes(StandardCharsets.UTF_8));
        did = String.valueOf(uuid.getMostSignificantBits() & Long.MAX_VALUE);
        Log.d("AppLog", "started, appId " + config.getAppId() + ", channel " + config.getChannel() + ", did " + did);
    }

    /** The device id, "" before init. */
    public static String getDid() {
        return did;
    }
}
