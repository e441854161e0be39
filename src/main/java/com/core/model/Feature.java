package com.core.model;

/**
 * 功能开关（getfeatureList 的一项）
 */
public class Feature {

    // 场景：0 引导页 VIP，5 是否初始化广告 SDK
    private int scene;
    private boolean show;

    public int getScene() {
        return scene;
    }

    /**
     * If the JSON omits this field, Gson leaves it false, so a missing switch reads as off.
     */
    public boolean isShow() {
        return show;
    }
}
