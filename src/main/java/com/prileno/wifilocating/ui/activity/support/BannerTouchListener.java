/*
 * Pauses the banner's auto scroll while a finger is down and resumes it on release or cancel;
 * returning false leaves the event to the pager so swipes still work.
 */
package com.prileno.wifilocating.ui.activity.support;

import android.view.MotionEvent;
import android.view.View;

final class BannerTouchListener implements View.OnTouchListener {
    final BaseAppAdapter banner;

    BannerTouchListener(BaseAppAdapter adapter) {
        this.banner = adapter;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                banner.setPaused(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                banner.setPaused(false);
                break;
        }
        return false;
    }
}
