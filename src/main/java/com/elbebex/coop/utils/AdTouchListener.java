/*
 * Touch listener for the transparent overlay that CloseButtonTask lays over a banner; it sends a
 * click event to the BannerAd.
 */
package com.elbebex.coop.utils;

import android.view.MotionEvent;
import android.view.View;

final class AdTouchListener implements View.OnTouchListener
{
    final BannerAd ad;

    AdTouchListener(BannerAd ad)
    {
        this.ad = ad;
    }
    
    @Override
    public final boolean onTouch(View v, MotionEvent event)
    {
        ad.onEvent(AdEvent.click);
        // The down event is left unconsumed, so the touch also reaches the ad view beneath.
        return false;
    }

}
