/*
 * Stand-in for the MMKV key-value library (com.tencent.mmkv), not its code: MMKV's native library
 * cannot load on the JVM. This keeps the values in the app's SharedPreferences file "mmkv_default",
 * so they survive a restart of the activity, and offers only the members the app calls.
 */
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

public class MMKV {

    private static final String DEFAULT_ID = "mmkv_default";

    private static Context appContext;
    private static MMKV defaultInstance;

    private final SharedPreferences sp;

    private MMKV(SharedPreferences sp) {
        this.sp = sp;
    }

    /**
     * Must be called once (Application.onCreate) before defaultMMKV(); returns the store's name.
     */
    public static String initialize(Context context) {
        appContext = context.getApplicationContext();
        // a new application (e.g. the next test) gets a store over its own SharedPreferences
        defaultInstance = null;
        // MMKV itself returns the root directory of its files here; this returns the store's name.
        return DEFAULT_ID;
    }

    public static synchronized MMKV defaultMMKV() {
        if (appContext == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        if (defaultInstance == null) {
            defaultInstance = new MMKV(appContext.getSharedPreferences(DEFAULT_ID, Context.MODE_PRIVATE));
        }
        return defaultInstance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public MMKV putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).commit();
        return this;
    }

    public long getLong(String key) {
        return getLong(key, 0L);
    }

    public long getLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public MMKV putLong(String key, long value) {
        sp.edit().putLong(key, value).commit();
        return this;
    }
}
