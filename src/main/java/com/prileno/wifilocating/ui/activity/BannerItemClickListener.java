/*
 * Handles a single tap on the banner. The index picks a page from the same list given to
 * BannerPagerAdapter, and that page's tag, the banner's app id, opens the app's details.
 */
package com.prileno.wifilocating.ui.activity;

import android.view.View;

import com.prileno.wifilocating.ui.activity.support.ProgressListener;

import java.util.ArrayList;

final class BannerItemClickListener implements ProgressListener {
    final AppWallAdapter adapter;
    final ArrayList views;

    BannerItemClickListener(AppWallAdapter adapter,ArrayList views) {
        this.adapter = adapter;
        this.views = views;
    }

    @Override
    public void onProgress(int indexId) {
        View localView = (View) views.get(indexId);
        AppWallTabItemFragment_HOnly.openAppDetails(this.adapter.fragment, (String) localView.getTag());
    }
}
