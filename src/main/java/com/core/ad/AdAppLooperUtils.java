/*
 * Runs a repeating Timer that launches AppLooperAdActivity for the app-wide interstitial.
 * appLooperAd sets the close flag and, when SPUtils enables the feature, starts the Timer once,
 * using the stored interval in seconds as both delay and period. Each tick posts message 1 to
 * MyHandler, which calls showAd. showAd starts the activity only when the show, closed and
 * showAppLooperAd flags are all true, then clears the closed flag.
 */
package com.core.ad;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.core.activity.AppLooperAdActivity;
import com.core.utils.SPUtils;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * app 全局定时广告
 */
public class AdAppLooperUtils {

    private static AdAppLooperUtils utils;

    private static Context context;

    private boolean isTaskRunning;

    private static MyHandler myHandler;

    private Timer timer;
    private TimerTask task;

    public static AdAppLooperUtils getInstance(Context ctx) {
        // The context is replaced on every call, so showAd uses whichever context was passed last.
        context = ctx;
        if (utils == null) {
            synchronized (AdAppLooperUtils.class) {
                utils = new AdAppLooperUtils();
            }
        }
        if (myHandler == null) {
            myHandler = new MyHandler(utils);
        }
        return utils;
    }

    public void appLooperAd() {
        SPUtils.getInstance(context).setAppLooperAdClose(true);
        Log.e("app_looper_ad", "appLooperAdShow " + SPUtils.getInstance(context).getAppLooperAdShow() + " , 间隔时间 "+SPUtils.getInstance(context).getAppLooperAdTime()) ;
        if (!SPUtils.getInstance(context).getAppLooperAdShow()) {
            return;
        }
        if (!isTaskRunning) {
            if (timer == null) {
                timer = new Timer();
            }
            if (task == null) {
                task = new TimerTask() {
                    @Override
                    public void run() {
                        // The Timer thread only posts; the handler's thread does the SPUtils
                        // checks and starts the activity.
                        myHandler.obtainMessage(1).sendToTarget();
                    }
                };
            }
            // For example, a stored time of 30 gives a first tick after 30000 ms and then one
            // every 30000 ms.
            timer.schedule(task , SPUtils.getInstance(context).getAppLooperAdTime() * 1000L, 1000L * SPUtils.getInstance(context).getAppLooperAdTime());
            // This flag makes later calls skip scheduling, since a TimerTask cannot be scheduled
            // twice.
            isTaskRunning = true;
        }
    }

    private static class MyHandler extends Handler {
        WeakReference<AdAppLooperUtils> weakReference;

        public MyHandler(AdAppLooperUtils utils) {
            weakReference = new WeakReference<AdAppLooperUtils>(utils);
        }

        @Override
        public void handleMessage(Message msg) {
            AdAppLooperUtils utils = weakReference.get();
            if (msg.what == 1) {
                utils.showAd();
            }
        }
    }

    private void showAd() {
        Log.e("app_looper_ad", "isAdClose " + SPUtils.getInstance(context).getAppLooperAdClose() + " , showAppLooperAd " + SPUtils.getInstance(context).getShowAppLooperAd()) ;
        if (SPUtils.getInstance(context).getAppLooperAdShow() && SPUtils.getInstance(context).getAppLooperAdClose() && SPUtils.getInstance(context).getShowAppLooperAd()) {
            Log.e("app_looper_ad", "*** app looper ad ***") ;
            Intent intent = new Intent(context, AppLooperAdActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            // The flag is cleared right after launch, so later ticks do nothing until
            // AppLooperAdActivity sets it back on destroy.
            SPUtils.getInstance(context).setAppLooperAdClose(false);
        }
    }

}
