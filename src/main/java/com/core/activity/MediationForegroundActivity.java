/*
 * Shows a splash ad for the background ad slot stored in SPUtils and fills the fl_content
 * container once the ad SDK reports a rendered ad. initViews builds the request, creates both
 * listeners and loads with a 3500 ms timeout. Load failure, render failure, click and close all
 * finish the activity. On close it also posts MediationForegroundCloseEvent when the background
 * flash flag is set, and onDestroy releases the mediation manager of the rendered ad.
 */
package com.core.activity;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.core.base.BaseAdActivity;
import com.core.event.MediationForegroundCloseEvent;
import com.core.utils.SPUtils;
import com.core.utils.ScreenUtils;
import com.core.utils.UIUtils;
import com.talvatra.hfszbjx.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 开屏广告外插的页面 用于后台开屏广告
 */
public class MediationForegroundActivity extends BaseAdActivity {

    private FrameLayout mSplashContainer;

    private final String TAG = "foreground_ad";

    private CSJSplashAd mCsjSplashAd;

    @Override
    protected void initViews() {
        mSplashContainer = findViewById(R.id.fl_content);
        loadAndShowSplashAd();
    }

    /**
     *  加载开屏广告
     */
    private void loadAndShowSplashAd() {
        String splashCodeId = SPUtils.getInstance(this).getBackgroundAd();
        Log.d(TAG, "后台开屏广告位id " + splashCodeId);
        AdSlot adSlot = new AdSlot.Builder().setCodeId(splashCodeId)
                .setImageAcceptedSize(UIUtils.getScreenWidthInPx(this), ScreenUtils.getScreenRealHeight(this))
                .build();

        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(this);
        // This must run before loadSplashAd, because the listener fields stay null until
        // initListeners assigns them.
        initListeners();
        // The last argument is the load timeout, here 3500 ms.
        ttAdNative.loadSplashAd(adSlot, mCSJSplashAdListener, 3500);
    }

    private TTAdNative.CSJSplashAdListener mCSJSplashAdListener;

    private CSJSplashAd.SplashAdListener mCSJSplashInteractionListener;

    private void initListeners() {
        mCSJSplashAdListener = new TTAdNative.CSJSplashAdListener() {

            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                Log.d(TAG, "splash render success");
                // The ad is stored only on render success, so onDestroy releases only a rendered
                // ad's mediation manager.
                mCsjSplashAd = csjSplashAd;
                //设置开屏广告视图交互监听
                csjSplashAd.setSplashAdListener(mCSJSplashInteractionListener);

                //获取开屏广告视图并添加到布局中
                View view = csjSplashAd.getSplashView();
                // The view is detached from any old parent first, since addView throws for a view
                // that already has one. Clearing the container leaves this ad as its only child.
                UIUtils.removeFromParent(view);
                mSplashContainer.removeAllViews();
                mSplashContainer.addView(view);


            }

            @Override
            public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
                Log.d(TAG, "splash load success");

            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                Log.d(TAG, "splash load fail, errCode: " + error.getCode() + ", errMsg: " + error.getMsg());
                // With no ad to show, the page closes at once.
                finish();
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError error) {
                Log.d(TAG, "splash render fail, errCode: " + error.getCode() + ", errMsg: " + error.getMsg());
                finish();
            }
        };


        mCSJSplashInteractionListener = new CSJSplashAd.SplashAdListener() {
            @Override
            public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                Log.d(TAG, "splash show");
            }

            @Override
            public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                Log.d(TAG, "splash click");
                // A click leaves the page the same way a close does, but without posting the close
                // event.
                pageJump();
            }

            @Override
            public void onSplashAdClose(CSJSplashAd csjSplashAd, int i) {
                Log.e(TAG, "splash close " + SPUtils.getInstance(MediationForegroundActivity.this).getBackgroundFlashShow());
                // The event goes out only when the SPUtils background flash flag is true; finish
                // runs either way.
                if (SPUtils.getInstance(MediationForegroundActivity.this).getBackgroundFlashShow()) {
                    EventBus.getDefault().post(new MediationForegroundCloseEvent());
                }
                finish();
            }
        };
    }

    private void pageJump() {
        finish();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both checks cover the case where no ad rendered or the ad has no mediation manager.
        if (mCsjSplashAd != null && mCsjSplashAd.getMediationManager() != null) {
            mCsjSplashAd.getMediationManager().destroy();
        }
    }

    @Override
    protected int getViewId() {
        return R.layout.mediation_activity_foreground;
    }
}
