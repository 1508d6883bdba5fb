/*
 * AssistView size callback that, once per reset, records the BannerAd container height and, if
 * that height is positive, posts CloseButtonTask to the ad's handler.
 */
package com.elbebex.coop.utils;

final class LayoutReadyListener implements SizeChangeListener
{
    final BannerAd ad;

    LayoutReadyListener(BannerAd ad)
    {
        this.ad = ad;
    }
    
    @Override
    public final void onSizeChanged()
    {
        if (!ad.heightReady)
        {
            // 获取广告容器的高度
            ad.adHeight = ad.container.getHeight();

            // A zero height leaves heightReady false, so a later size change can try again.
            if(ad.adHeight > 0)
            {
                ad.heightReady = true;
                ad.handler.post(new CloseButtonTask(this));
            }
        }
    }

}
