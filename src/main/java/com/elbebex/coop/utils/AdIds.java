package com.elbebex.coop.utils;

/**
 * Placement identifiers; BaseAd.getAdId maps every type other than news, bbx and map to the "bro"
 * ids.
 */
public enum AdIds {
    def, // 其他
    wjx_wifilist, // WIFI列表
    wjx_apdetail, // WIFI详情
    wjx_more, // 更多
    banner_map, // 地图banner
    banner_browser, // 浏览器
    banner_bbx,
    banner_news // 新闻
}
