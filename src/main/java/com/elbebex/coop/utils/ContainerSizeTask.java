/*
 * Sizes a BaseAd's ad view to match its container, then attaches the click-reporting touch
 * listener; it does nothing while the container has zero width or height.
 */
package com.elbebex.coop.utils;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

final class ContainerSizeTask implements Runnable
{
    final BaseAd ad;
    final int maxHeightDp;

    ContainerSizeTask(BaseAd ad)
    {
        this.ad = ad;
        // 广告容器的最大高度（dp），-1 表示不限制
        this.maxHeightDp = -1;
    }
    
    @Override
    public final void run()
    {
        int w = ad.container.getWidth();
        int h = ad.container.getHeight();

        if(h > 0 && w > 0)
        {
            // With a positive cap, a container taller than 1.5 times the cap is cut to it; e.g. 50
            // dp at density 2 is 100 px, so 160 px becomes 100 while 140 px stays.
            if(maxHeightDp > 0) {
                int px = ad.dpToPx(maxHeightDp);
                if(h > px * 1.5) {
                    try{
                        ViewGroup.LayoutParams params = ad.container.getLayoutParams();
                        params.height = px;
                        ad.container.setLayoutParams(params);
                    }
                    catch(Exception e) { }
                    // h takes the cap even if setting the layout params failed.
                    h = px;
                }
            }
            
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
            ad.adView.setLayoutParams(params);
            ad.adView.setOnTouchListener(new ContainerTouchListener(this));
        }
    }

}
