/*
 * Advances the banner carousel by one page every 3 s and reposts itself each time. While
 * fragment.paused is set by a touch, it only waits another 3 s. Once the pager or the banner
 * container stops being shown, it clears their children and stops rescheduling, so it runs until
 * the banner leaves the screen.
 */
package com.prileno.wifilocating.ui.activity;

import android.view.ViewGroup;

import com.prileno.wifilocating.ui.activity.support.ChildViewPager;

import java.util.ArrayList;

/**
 * 自动滚动
 */
final class BannerAutoLoopTask implements Runnable {
    final AppWallAdapter adapter;
    final ChildViewPager pager;
    final ViewGroup bannerContainer;
    final ArrayList views;

    BannerAutoLoopTask(AppWallAdapter adapter, ChildViewPager pager, ViewGroup bannerContainer, ArrayList views) {
        this.adapter = adapter;
        this.pager = pager;
        this.bannerContainer = bannerContainer;
        this.views = views;
    }

    public final void run() {
        if (this.adapter.fragment.paused) {
            this.pager.postDelayed(this, 3000L);
            return;
        }
        if (this.pager == null) {
            return;
        }
        if ((this.pager.isShown()) && (this.bannerContainer.isShown())) {
            int next = this.pager.getCurrentItem() + 1;
            // Stepping past the last page wraps to page 1. For example, with 5 pages, page 4 gives
            // next = 5, which becomes 1.
            if (next == this.views.size()) {
                next = 1;
            }
            this.pager.setCurrentItem(next, true);
            this.pager.postDelayed(this, 3000L);
        } else {
            this.pager.removeAllViews();
            this.pager.destroyDrawingCache();


            this.bannerContainer.removeAllViews();
            this.bannerContainer.destroyDrawingCache();
        }
    }
}
