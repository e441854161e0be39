/*
 * Plain data holder for one ad slot with getters only and no setters, so each field keeps whatever
 * the object was built with. The return interval is kept as a string, while the display duration
 * is an int.
 */
package com.core.model;

/**
 * 一个广告位的配置（getAdLocationConfigurationInformation 的一项）
 */
public class AdConfig {

    // 广告位置编号，决定写入 SPUtils 的哪一项
    private int position;
    // 广告位 id
    private String adSpaceId;
    // 是否展示
    private boolean adShow;
    // 后台返回前台的广告间隔，秒
    private String adOpenTimeSeconds;
    // 定时广告的展示时长，秒
    private int showTime;

    public int getPosition() {
        return position;
    }

    public String getAdSpaceId() {
        return adSpaceId;
    }

    public boolean isAdShow() {
        return adShow;
    }

    public String getAdOpenTimeSeconds() {
        return adOpenTimeSeconds;
    }

    public int getShowTime() {
        return showTime;
    }
}
