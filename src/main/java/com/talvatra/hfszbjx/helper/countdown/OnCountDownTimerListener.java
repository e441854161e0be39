package com.talvatra.hfszbjx.helper.countdown;

/**
 * 倒计时回调（都在主线程）
 */
public interface OnCountDownTimerListener {

    /**
     * @param millisUntilFinished 剩余毫秒
     */
    void onTick(long millisUntilFinished);

    /**
     * Called once when the remaining time reaches 0; never after stop().
     */
    void onFinish();

    /**
     * stop() 后回调
     */
    void onCancel();
}
