package com.elbebex.coop.utils;

/**
 * Ad networks; the order here is not the order used by BaseAd.getAdId.
 */
public enum AdPlatform {
    BaiduMob, // 百度
    EasouMads, // 宜搜
    GoapkFeiwo, // 飞蜗
    QqGdt // 腾讯广点通
}
