/*
 * Initialises the ad SDK and, when the GET_TASKS permission check passes, watches the app move
 * between foreground and background to decide whether to show a full-screen ad on return. Going to
 * the background records the time in appBackTime and sets isBackground; coming back compares the
 * elapsed time with the interval from SPUtils and checks several stored flags. When all conditions
 * hold, MediationForegroundActivity is started on the main thread and isBackground is cleared.
 */
package com.core.ad;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.base.R;
import com.core.activity.MediationForegroundActivity;
import com.core.utils.SPUtils;
import com.core.utils.Utils;
import com.talvatra.hfszbjx.AppApplication;

import java.util.Date;

public class GromoreUtils {
    /**
     * Lazily created shared instance; the timing fields below live on it.
     */
    private static GromoreUtils utils;

    /**
     * 单例类的写法
     *
     * @return
     */
    public static GromoreUtils getInstance() {
        if (utils == null) {
            synchronized (GromoreUtils.class) {
                utils = new GromoreUtils();
            }
        }
        return utils;
    }

    //应用退到后台的时间
    private long appBackTime;
    //是否在后台
    private boolean isBackground;

    public void initGromore(Application app){
        TTAdManagerHolder.init(app, app.getResources().getString(R.string.app_name));

        // Without the permission the app status listener is never registered, so no
        // return-to-foreground ad can appear.
        if (Utils.getInstance().checkPermission(app, Manifest.permission.GET_TASKS)){
            Log.e("foreground_ad", "initAppStatusListener(app);");
            initAppStatusListener(app);
        }
    }

    public void initAppStatusListener(Application app) {
        // Only the process whose name equals the package name registers the listener, so other
        // processes of the app skip it.
        if (!TextUtils.equals(Utils.getInstance().getProcessName(app, Process.myPid()), app.getPackageName())) {
            return;
        }
        ForegroundCallbacks.init(app).addListener(new ForegroundCallbacks.Listener() {
            @Override
            public void onBecameForeground() {
                //是否可展示后台广告按钮
                SPUtils.getInstance(app).setShowAppLooperAd(true);
                //返回前台时间
                long backTime = new Date().getTime();
                //后台广告倒计时是否结束，可以出广告
                boolean isTime = false;
                //后台广告间距时间
                if (backTime - appBackTime > SPUtils.getInstance(app).getBackgroundAdTime() * 1000){
                    isTime = true;
                }
                Log.d("foreground_ad", "后台开屏广告间隔时间 " + SPUtils.getInstance(app).getBackgroundAdTime());

                Log.e("foreground_ad", "!SPUtils.getInstance(app).getPayBackground() " + !SPUtils.getInstance(app).getPayBackground());
                Log.e("foreground_ad", "SPUtils.getInstance(app).getWelcomePageFinish() " + SPUtils.getInstance(app).getWelcomePageFinish());
                Log.e("foreground_ad", "!SPUtils.getInstance(app).getPermissionToBack() " + !SPUtils.getInstance(app).getPermissionToBack());
                Log.e("foreground_ad", "SPUtils.getInstance(app).getBackgroundAdShow() " + SPUtils.getInstance(app).getBackgroundAdShow());
                Log.e("foreground_ad", "isBackground " + isBackground);
                Log.e("foreground_ad", "isTime " + isTime);
                //是否可展示后台应用开屏广告
                boolean isShowAd = !SPUtils.getInstance(app).getPayBackground()
                        && SPUtils.getInstance(app).getWelcomePageFinish()
                        && !SPUtils.getInstance(app).getPermissionToBack()
                        && SPUtils.getInstance(app).getBackgroundAdShow()
                        && isBackground
                        && isTime;

                Log.d("foreground_ad", "isShowAd " + isShowAd);
                if (isShowAd) {//如果可以展示广告
                    Log.d("foreground_ad", "app退至后台展示广告");
                    // The activity start is posted to the main looper so it runs on the main
                    // thread whatever thread delivered the callback.
                    Handler androidHandler = new Handler(Looper.getMainLooper());
                    androidHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Log.d("foreground_ad", "打开后台开屏界面");
                            Intent intent = new Intent(AppApplication.getInstance(), MediationForegroundActivity.class);
                            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started
                            // from an Application context rather than an Activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            app.startActivity(intent);
                        }
                    });
                    // Clearing the flag stops a second foreground event without a new background
                    // from launching another ad; when no ad is shown the flag stays true.
                    isBackground = false;
                }
            }

            @Override
            public void onBecameBackground() {
                //是否可展示后台广告按钮
                SPUtils.getInstance(app).setShowAppLooperAd(false);
                isBackground = true;
                appBackTime = new Date().getTime();
            }
        });
    }
}
