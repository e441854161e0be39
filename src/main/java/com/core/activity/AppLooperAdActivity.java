/*
 * Hosts the timed app-wide interstitial: initViews clears the window background and hands the ad
 * id stored in SPUtils to AdChaPingAppLooperUtils, whose close callback finishes this activity.
 */
package com.core.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;

import com.core.ad.AdChaPingAppLooperUtils;
import com.core.base.BaseActivity;
import com.core.listener.OnAdChaPingAppLooperListener;
import com.core.utils.SPUtils;
import com.talvatra.hfszbjx.R;

public class AppLooperAdActivity extends BaseActivity {

    @Override
    protected void initViews() {
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Log.d("app_looper_ad", "app 全局定时广告 AppLooperAdActivity");
        AdChaPingAppLooperUtils.getInstance(new OnAdChaPingAppLooperListener() {
            @Override
            public void onAdClose() {
                finish();
            }
        }).showAD(this, SPUtils.getInstance(this).getAppLooperAdId());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This runs on each destroy, including after a failed load. AdAppLooperUtils's next tick
        // then sees the ad as closed and may open another.
        SPUtils.getInstance(this).setAppLooperAdClose(true);
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_app_looper_ad;
    }
}
