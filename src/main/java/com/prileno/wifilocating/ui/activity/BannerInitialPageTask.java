/*
 * Moves the pager to page 1, the first real banner, because page 0 is a copy of the last banner.
 * It is posted 100 ms after the banner is built.
 */
package com.prileno.wifilocating.ui.activity;

import com.prileno.wifilocating.ui.activity.support.ChildViewPager;

/**
 * 初始第一次显示第二张图片
 */
final class BannerInitialPageTask implements Runnable {
    final AppWallAdapter adapter;
    final ChildViewPager pager;

    BannerInitialPageTask(AppWallAdapter adapter, ChildViewPager pager) {
        this.adapter = adapter;
        this.pager = pager;
    }

    public final void run() {
        this.pager.setCurrentItem(1, true);
    }
}
