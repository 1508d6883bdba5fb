/*
 * Click handler for BaseAd's close view: it marks the ad closed, hides its container and reports
 * the close id.
 */
package com.elbebex.coop.utils;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final BaseAd ad;

    CloseClickListener(BaseAd ad) {
        this.ad = ad;
    }
    
    @Override
    public final void onClick(View v) {
        ad.state = AdState.closed;
        ad.container.setVisibility(View.GONE);
        if(ad.listener != null)
            ad.listener.onClose(ad.getAdId(2));
    }

}
