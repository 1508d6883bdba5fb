/*
 * Runnable that advances the banner pager one page every 3 seconds by reposting itself on the
 * pager. It holds off while the banner is paused and for the rest of 3 seconds after a resume, and
 * it stops when the banner is no longer shown.
 */
package com.prileno.wifilocating.ui.activity.support;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

final class AutoLoopTask implements Runnable {
    final ViewGroup container;
    final ChildViewPager pager;
    final ArrayList<View> pages;
    final BaseAppAdapter banner;

    AutoLoopTask(BaseAppAdapter adapter, ChildViewPager pager2, ViewGroup group, ArrayList<View> arrayList) {
        this.banner = adapter;
        this.pager = pager2;
        this.container = group;
        this.pages = arrayList;
    }

    @Override
    public final void run() {
        if (banner.paused) {
            pager.postDelayed(this, 3000);
        } else if (banner.lastResumeTime != 0) {
            long pauseTime = System.currentTimeMillis() - banner.lastResumeTime;
            long delayTime = pauseTime < 3000 ? 3000 - pauseTime : 0;
            pager.postDelayed(this, delayTime);
            banner.lastResumeTime = 0;
        } else if (pager != null) {
            if (pager.isShown() && container.isShown()) {
                int position = pager.getCurrentItem() + 1;
                if (position == pages.size()) {
                    // Jumps without animation to index 1, the first real page, so the wrap is not
                    // seen as a long scroll back, then advances to the next page.
                    pager.setCurrentItem(1, false);
                    pager.setCurrentItem(2, true);
                } else {
                    pager.setCurrentItem(position, true);
                }
                pager.postDelayed(this, 3000);
                return;
            }
            // When either view is hidden, the loop stops reposting and clears both views.
            pager.removeAllViews();
            pager.destroyDrawingCache();
            container.removeAllViews();
            container.destroyDrawingCache();
        }
    }
}
