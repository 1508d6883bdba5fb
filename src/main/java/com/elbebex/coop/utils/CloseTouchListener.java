/*
 * Close-button touch handler for BannerAd: on a down event it hides the button, container and
 * overlay, then fires a close event.
 */
package com.elbebex.coop.utils;

import android.view.MotionEvent;
import android.view.View;

final class CloseTouchListener implements View.OnTouchListener
{
    final BannerAd ad;

    CloseTouchListener(BannerAd ad)
    {
        this.ad = ad;
    }
    
    @Override
    public final boolean onTouch(View v, MotionEvent event)
    {
        if(event.getAction() == MotionEvent.ACTION_DOWN)
        {
            ad.closedByUser = true;
            ad.closeButton.setVisibility(View.GONE);
            ad.container.setVisibility(View.GONE);
            ad.touchView.setVisibility(View.GONE);
            ad.onEvent(AdEvent.close);
        }

        // Returns true for every event, which consumes the whole gesture.
        return true;
    }

}
