/*
 * Gives static access to the default MMKV key-value store instance.
 */
package com.talvatra.hfszbjx.helper;

import com.tencent.mmkv.MMKV;

/**
 * MMKV 存取（AppApplication 里先 MMKV.initialize）
 */
public class MMKVUtils {

    public static MMKV get() {
        return MMKV.defaultMMKV();
    }
}
