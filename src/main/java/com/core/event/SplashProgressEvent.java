/*
 * Carries a single int progress value, set through setProgress and read with getProgress.
 */
package com.core.event;

/**
 * 开屏进度条的进度
 */
public class SplashProgressEvent {

    private int progress;

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
