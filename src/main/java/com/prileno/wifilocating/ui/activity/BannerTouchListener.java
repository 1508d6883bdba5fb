/*
 * Sets fragment.paused while a finger is down on the banner and clears it on release or cancel.
 * Returning false lets the pager still handle the touch.
 */
package com.prileno.wifilocating.ui.activity;

import android.view.MotionEvent;
import android.view.View;

final class BannerTouchListener implements View.OnTouchListener {
    final AppWallAdapter adapter;

    BannerTouchListener(AppWallAdapter adapter) {
        this.adapter = adapter;
    }

    // 只握着时，不滚动
    @Override  
    public boolean onTouch(View v, MotionEvent event) {  
        switch (event.getAction()) {  
        case MotionEvent.ACTION_DOWN:  
            this.adapter.fragment.paused = true;
            break;  
        case MotionEvent.ACTION_UP:  
        case MotionEvent.ACTION_CANCEL:  
            this.adapter.fragment.paused = false;
            break;  
        }
        return false;  
    }
}
