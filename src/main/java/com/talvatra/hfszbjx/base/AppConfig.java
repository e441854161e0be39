/*
 * Static accessors that resolve through AppApplication.getInstance(), so they work only after the
 * application's onCreate has run.
 */
package com.talvatra.hfszbjx.base;

import com.core.utils.Utils;
import com.talvatra.hfszbjx.AppApplication;

/**
 * 应用配置
 */
public final class AppConfig {

    public static String getPackageName() {
        return AppApplication.getInstance().getPackageName();
    }

    public static String getAgentId() {
        return Utils.getInstance().getChannelName(AppApplication.getInstance());
    }
}
