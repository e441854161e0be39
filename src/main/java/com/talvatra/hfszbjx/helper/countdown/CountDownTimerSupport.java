/*
 * passed grows by interval on each tick and is capped at millisInFuture, so the last step lands
 * exactly on the end time. Each tick is scheduled against the fixed startTime. isRunning blocks a
 * second start and decides whether stop reports onCancel.
 */
package com.talvatra.hfszbjx.helper.countdown;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * 倒计时：start() 时立即回调一次剩余时间，之后每 interval 毫秒一次，到 0 回调 onFinish；
 * stop() 取消并回调 onCancel。回调经主线程 Handler 发出。
 */
public class CountDownTimerSupport {

    private final long millisInFuture;
    private final long interval;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private OnCountDownTimerListener listener;
    // 开始时刻（uptimeMillis）
    private long startTime;
    // 已经走过的毫秒
    private long passed;
    private boolean isRunning;

    public CountDownTimerSupport(long millisInFuture, long interval) {
        this.millisInFuture = millisInFuture;
        this.interval = interval;
    }

    public void setOnCountDownTimerListener(OnCountDownTimerListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (isRunning) {
            return;
        }
        // Calling start after stop or finish begins again from the full duration, because passed
        // is reset.
        isRunning = true;
        passed = 0;
        startTime = SystemClock.uptimeMillis();
        handler.post(tickRunnable);
    }

    public void stop() {
        handler.removeCallbacks(tickRunnable);
        // Once onFinish has run, isRunning is already false, so stop only clears callbacks and
        // skips onCancel.
        if (isRunning) {
            isRunning = false;
            if (listener != null) {
                listener.onCancel();
            }
        }
    }

    private final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            // Example with millisInFuture 2500 and interval 1000: ticks report 2500, 1500 and 500
            // at 0, 1000 and 2000 ms; the capped step to 2500 then leaves 0 and triggers onFinish.
            long millisLeft = millisInFuture - passed;
            if (millisLeft <= 0) {
                isRunning = false;
                if (listener != null) {
                    listener.onFinish();
                }
                return;
            }
            if (listener != null) {
                listener.onTick(millisLeft);
            }
            // 按开始时刻排下一次，回调的耗时不会累积成误差
            passed = Math.min(passed + interval, millisInFuture);
            handler.postAtTime(this, startTime + passed);
        }
    };
}
