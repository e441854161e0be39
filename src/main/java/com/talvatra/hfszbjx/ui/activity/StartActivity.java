/*
 * Runs the splash screen: it obtains privacy consent, then drives a chain of start-up steps toward
 * MainActivity. Consent, stored in MMKV, leads to initSdk, which initialises the database and
 * starts a Timer that posts SplashProgressEvent every 100 ms. progressChange moves the progress
 * bar on the main thread and stops the timer at 95. Meanwhile EventBus delivers the OAID, VPN, ad
 * config, ad SDK init and ad close events, each handler starting the next step and guarded by its
 * own boolean so a repeated event is ignored. The ad paths end in pageJump, which opens
 * MainActivity and finishes this screen.
 */
package com.talvatra.hfszbjx.ui.activity;

import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.core.ad.AdKaiPingSecondUtils;
import com.core.ad.AdKaiPingUtils;
import com.core.event.AdConfigEvent;
import com.core.event.GromoreInitEvent;
import com.core.event.SplashAdCloseEvent;
import com.core.event.SplashOaidEvent;
import com.core.event.SplashProgressEvent;
import com.core.event.SplashVpnEvent;
import com.core.listener.OnAdKaiPingSecondListener;
import com.core.utils.AppUtils;
import com.core.utils.HttpUtils;
import com.core.utils.SPUtils;
import com.db.DbHelper;
import com.talvatra.hfszbjx.AppApplication;
import com.talvatra.hfszbjx.R;
import com.talvatra.hfszbjx.base.MActivity;
import com.talvatra.hfszbjx.helper.MMKVUtils;
import com.talvatra.hfszbjx.ui.fragment.HomeFragment;
import com.talvatra.hfszbjx.widget.dialog.PrivacyProtocolDialog;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 开屏页
 */
public class StartActivity extends MActivity {

    private FrameLayout ad_layout;
    private ProgressBar progress_bar;

    // 记录当前任务进度
    private int taskCount = 17;

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);

        // 注册网络变化广播
        AppApplication.getInstance().registerNetworkReceiver();

        // 更新开屏页是否结束的变量为：未结束
        SPUtils.getInstance(this).setWelcomePageFinish(false);

        ad_layout = findViewById(R.id.fl_content);
        progress_bar = findViewById(R.id.progress_bar);
    }

    @Override
    protected void onDestroy() {
        // initView sets the welcome-page flag to false and this method sets it to true, so it
        // reads false while this screen exists; stopping the timer here keeps it from posting
        // progress after the screen is gone.
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        // 更新开屏页是否结束的变量为：已结束
        SPUtils.getInstance(this).setWelcomePageFinish(true);

        // 删掉计时器任务
        stopTimerTask();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_start;
    }

    @Override
    protected void initData() {
        isAgreePrivacyProtocol();
    }

    /**
     * 判断是否同意隐私政策协议
     */
    private void isAgreePrivacyProtocol() {
        boolean isAgreePrivacyProtocol = MMKVUtils.get().getBoolean("isAgreePrivacyProtocol", false);
        // After consent has been given once, later launches skip the dialog and go straight to
        // initSdk.
        if (isAgreePrivacyProtocol) {
            // 初始化SDK
            initSdk();
        } else {
            new PrivacyProtocolDialog.Builder(getContext())
                    .setListener((dialog, isDown) -> {
                        if (isDown) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            // Saving the flag before initSdk means the dialog is not shown again
                            // on the next launch.
                            MMKVUtils.get().putBoolean("isAgreePrivacyProtocol", true);
                            // 初始化SDK
                            initSdk();
                        } else {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            // Declining closes the splash screen without initialising anything.
                            finish();
                        }
                    })
                    .show();
        }
    }

    private void initSdk() {
        // initSdk runs only after consent, and the timer starts only here, so the progress bar
        // stays still while the dialog is open.
        AppUtils.getInstance().splashInit(AppApplication.getInstance());

        // 初始化数据库
        DbHelper.getInstance().init(AppApplication.getInstance(), getString(R.string.dbName));

        startTimerTask();
    }

    // OAID 初始化完成
    private boolean isOaid = false;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void splashOaidEvent(SplashOaidEvent event) {
        // Each handler checks and then sets its flag, so a duplicate event runs its step once;
        // ThreadMode.MAIN delivers them all on the main thread, so the flags need no locking.
        if (!isOaid) {
            Log.d("splash_aty", "SplashOaidEvent");
            isOaid = true;
            AppUtils.getInstance().shuangDianVpn(this);
        }
    }

    // VPN 初始完成
    private boolean isVpn = false;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void splashVpnEvent(SplashVpnEvent event) {
        if(!isVpn) {
            Log.d("splash_aty", "SplashVpnEvent");
            isVpn = true;
            HttpUtils.getInstance().adConfig(this);
        }
    }

    // 广告配置信息获取完成
    private boolean isAdConfig = false;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adConfigEvent(AdConfigEvent event) {
        if (!isAdConfig) {
            Log.d("splash_aty", "AdConfigEvent");
            isAdConfig = true;
            // With the ad SDK flag off, every ad step is skipped and the app moves straight on to
            // MainActivity.
            if(SPUtils.getInstance(this).getAdSDKInit()) {
                AppApplication.getInstance().initGromore();
            }else{
                pageJump();
            }
        }
    }

    // GroMore 初始化完成
    private boolean isGromore = false;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void gromoreInitEvent(GromoreInitEvent event) {
        if (!isGromore) {
            isGromore = true;

            Log.e("splash_aty", "***************************** 5.GromoreInitEvent *****************************");
            // 开屏页
            if(SPUtils.getInstance(this).getSplashAdShow()) {
                // When the first splash ad is shown, the flow continues in splashAdCloseEvent;
                // otherwise the second ad or an immediate jump follows here.
                AdKaiPingUtils.getInstance().showAd(this,
                        SPUtils.getInstance(this).getSplashAdId(),  ad_layout);
            } else {
                // 开屏页第二个
                if (SPUtils.getInstance(this).getSplashSecondAdShow()) {
                    Log.e("splash_aty", "***************************** 7.AdKaiPingSecond *****************************");
                    // The second ad reports closing through this listener rather than an event,
                    // and that callback performs the jump.
                    AdKaiPingSecondUtils.getInstance(new OnAdKaiPingSecondListener() {
                        @Override
                        public void onAdClose() {
                            pageJump();
                        }
                    }).showAd(this, SPUtils.getInstance(this).getSplashSecondAdId(), ad_layout);
                } else {
                    pageJump();
                }
            }
        }
    }

    // 开屏广告关闭
    private boolean isAdClose = false;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void splashAdCloseEvent(SplashAdCloseEvent event) {
        if (!isAdClose) {
            isAdClose = true;
            Log.e("splash_aty", "***************************** 6.SplashAdCloseEvent *****************************");
            // 开屏页第二个
            if (SPUtils.getInstance(this).getSplashSecondAdShow()) {
                // Same second-ad choice as in gromoreInitEvent, reached here after the first ad
                // has closed.
                Log.e("splash_aty", "***************************** 7.AdKaiPingSecond *****************************");
                AdKaiPingSecondUtils.getInstance(new OnAdKaiPingSecondListener() {
                    @Override
                    public void onAdClose() {
                        pageJump();
                    }
                }).showAd(this, SPUtils.getInstance(this).getSplashSecondAdId(), ad_layout);
            } else {
                pageJump();
            }
        }
    }

    /**
     * 页面跳转
     */
    private void pageJump() {
        // 页面跳转到 MainActivity
        MainActivity.start(getContext(), HomeFragment.class);
        // Finishing keeps Back from returning to the splash screen, and the following onDestroy
        // stops the timer and marks the page finished.
        finish();
    }


    //************************* 计时器任务 *************************//

    private SplashProgressEvent event;
    private Timer timer;
    private TimerTask task;

    /**
     * 开启计时器任务
     */
    private void startTimerTask() {
        // A cancelled Timer or TimerTask cannot be scheduled again, so the old ones are cancelled
        // and nulled and fresh ones are built below; only the event object is reused.
        stopTimerTask();
        // 实例化对象
        if (event == null) {
            event = new SplashProgressEvent();
        }
        if (timer == null) {
            timer = new Timer();
        }
        if (task == null) {
            task = new TimerTask() {
                @Override
                public void run() {
                    // taskCount starts at 17, so the first tick posts 18 and the 78th posts 95,
                    // about 7.7 s after the immediate first run.
                    taskCount++;
                    // The same event instance is changed here on the timer thread and posted, and
                    // ThreadMode.MAIN hands it to progressChange on the main thread.
                    event.setProgress(Math.max(taskCount, 17));
                    // 刷新进度条
                    EventBus.getDefault().post(event);
                }
            };
        }
        // 设定定时器执行周期（0为立即执行，100为间隔0.1s）
        timer.schedule(task, 0, 100);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void progressChange(SplashProgressEvent event) {
        // 无论如何，进度条不能超过 95
        Log.e("splash_task", "taskCount " + Math.min(95, event.getProgress()));
        // Capping at 95 keeps the bar from going past 95 however far taskCount climbs.
        progress_bar.setProgress(Math.min(95, event.getProgress()));
        // The timer stops once the progress reaches 95; the timer thread may already be past it.
        if (event.getProgress() >= 95) {
            stopTimerTask();
        }
    }

    /**
     * 停止计时器任务
     */
    private void stopTimerTask() {
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
