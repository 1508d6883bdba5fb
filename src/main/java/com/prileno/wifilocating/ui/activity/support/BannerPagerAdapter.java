/*
 * Serves a fixed list of prebuilt banner views to a ViewPager, with each view acting as its own
 * page key.
 */
package com.prileno.wifilocating.ui.activity.support;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

final class BannerPagerAdapter extends PagerAdapter {
    private ArrayList<View> views;

    public BannerPagerAdapter(ArrayList<View> arrayList) {
        this.views = arrayList;
    }

    /**
     * Pages are never removed from the container, so a view instantiated again is already
     * attached.
     */
    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public final int getCount() {
        return views.size();
    }

    @Override
    public final int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // Adding only parentless views avoids the exception Android throws when a child that
        // already has a parent is added.
        if (container != null && view != null && view.getParent() == null) {
            container.addView(view);
        }
        return view;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
