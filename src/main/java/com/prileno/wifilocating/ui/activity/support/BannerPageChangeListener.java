/*
 * Keeps the banner's looping pages and its dot indicators in step. When a wrap page at either end
 * is selected, it remembers the matching real page and jumps there without animation once
 * scrolling goes idle.
 */
package com.prileno.wifilocating.ui.activity.support;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.prileno.wifilocating.R;

final class BannerPageChangeListener implements ViewPager.OnPageChangeListener {
    final BaseAppAdapter banner;
    /**
     * Page count including the two wrap pages at the ends.
     */
    private int count;
    private ImageView[] indicators;
    private ViewPager pager;
    boolean needsReset = false;
    int targetPosition;

    public BannerPageChangeListener(BaseAppAdapter adapter, ViewPager pager2, int pageCount, ImageView[] imageViews) {
        this.banner = adapter;
        this.pager = pager2;
        this.count = pageCount;
        this.indicators = imageViews;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // The jump waits until the swipe settles so the scroll animation is not
        // cut short.
        if (state == ViewPager.SCROLL_STATE_IDLE && needsReset) {
            needsReset = false;
            pager.setCurrentItem(targetPosition, false);
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        // the first and last pages wrap around; jump to the matching real page once scrolling stops
        targetPosition = position;
        if (position == 0) {
            // Example with count 5: selecting 0 targets 3 and selecting 4 targets 1, so the real
            // pages are 1 to 3.
            targetPosition = count - 2;
        } else if (position == count - 1) {
            targetPosition = 1;
        }
        if (targetPosition != position) {
            needsReset = true;
        }
        // The dot index is the target minus 1, ranging from 0 to count - 3, so the indicator array
        // must hold at least count - 2 entries.
        int selectedIndex = targetPosition - 1;
        int i = 0;
        while (i < indicators.length) {
            indicators[selectedIndex].setBackgroundResource(R.drawable.page_indicator_focused);
            if (selectedIndex != i) {
                indicators[i].setBackgroundResource(R.drawable.page_indicator);
            }
            i++;
        }
    }
}
