/*
 * Keeps the looping banner on its real pages and the dots in step. When a copy at either end is
 * selected, the matching real page is stored and scrollPending is set. Once scrolling goes idle,
 * the pager jumps there without animation.
 */
package com.prileno.wifilocating.ui.activity;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.prileno.wifilocating.R;

final class BannerPageChangeListener implements ViewPager.OnPageChangeListener {
    final AppWallTabItemFragment_HOnly fragment;
    private int pageCount;// 页数，为banner个数+2，即前后各添加一个
    int currentPosition;// 当前位置
    private ViewPager pager;
    boolean scrollPending;// 是否需要重新设置位置，此时状态必须是空闲状态
    private ImageView[] indicators;

    public BannerPageChangeListener(AppWallTabItemFragment_HOnly fragment, ViewPager pager, int pageCount, ImageView[] indicators) {
        this.fragment = fragment;
        this.pager = pager;
        this.pageCount = pageCount;
        this.indicators = indicators;
    }

    // 当滑动状态改变时调用
    @Override
    public void onPageScrollStateChanged(int state) {
        // 空闲时再跳转到对应的真实页面
        if ((state == ViewPager.SCROLL_STATE_IDLE) && (this.scrollPending)) {
            this.scrollPending = false;
            // The jump waits for the idle state, as the field comment requires, and uses no
            // animation, so the swap from copy to real page cannot be seen.
            this.pager.setCurrentItem(this.currentPosition, false);
        }
    }

    // 当当前页面被滑动时调用
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    // 首尾的附加页映射到对应的真实页面，并更新圆点指示器
    @Override
    public void onPageSelected(int position) {
        this.currentPosition = position;
        // With 3 banners, pageCount is 5: page 0 maps to 3 and page 4 maps to 1.
        if (position == 0) {
            this.currentPosition = (this.pageCount - 2);
        } else if (position == this.pageCount - 1) {
            this.currentPosition = 1;
        }
        if (this.currentPosition != position) {
            this.scrollPending = true;
        }
        // Real pages start at 1, so the dot index is the real page minus one.
        int index = this.currentPosition - 1;
        for (int i = 0; i < this.indicators.length; ++i) {
            this.indicators[index].setBackgroundResource(R.drawable.page_indicator_focused);
            if (index != i) {
                this.indicators[i].setBackgroundResource(R.drawable.page_indicator);
            }
        }
    }
}
