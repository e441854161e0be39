/*
 * Static helpers for a per-device identifier string and for formatting durations and the current
 * time.
 */
package com.talvatra.hfszbjx.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * 设备标识与时间格式
 */
public class Utils {

    /**
     * 设备标识符：由 ANDROID_ID 生成的 UUID
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceIdentifier(Context context) {
        // ANDROID_ID can be null; it is replaced so that getBytes does not throw, and the
        // name-based UUID stays the same for the same id.
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null) {
            androidId = "";
        }
        return UUID.nameUUIDFromBytes(androidId.getBytes()).toString();
    }

    /**
     * 秒数格式化：不满一小时 mm:ss，满一小时 HH:mm:ss
     */
    public static String formatDateTime(long seconds) {
        // Example: 3725 s gives 1 h, 2 min and 5 s, so the result is "01:02:05"; 125 s gives
        // "02:05".
        long hour = seconds / 3600;
        long minute = seconds % 3600 / 60;
        long second = seconds % 60;
        if (hour > 0) {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", hour, minute, second);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", minute, second);
    }

    /**
     * 毫秒数格式化为 mm:ss，例：2700000 -> 45:00
     */
    public static String formatTimeHourMinute(long ms) {
        // Minutes do not wrap at 60, so 3,900,000 ms gives "65:00"; any remainder under one second
        // is dropped.
        long totalSeconds = ms / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d", totalSeconds / 60, totalSeconds % 60);
    }

    /**
     * 当前时间 yyyy-MM-dd HH:mm
     */
    public static String getCurData() {
        // A new SimpleDateFormat on each call avoids sharing that class, which is not thread-safe,
        // across threads.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date());
    }
}
