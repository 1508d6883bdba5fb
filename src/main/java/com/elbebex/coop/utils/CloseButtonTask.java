/*
 * Runs on the main thread once the container height is known, adding the touch overlay and close
 * button to a BannerAd. For news, bbx and browser placements the button goes in the container's
 * top-right corner. For other placements it goes in the container's parent, just above the
 * bottom-aligned banner. Failures after the overlay is added are logged, not thrown.
 */
package com.elbebex.coop.utils;

import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

final class CloseButtonTask implements Runnable
{
    final LayoutReadyListener sizeListener;

    CloseButtonTask(LayoutReadyListener sizeListener)
    {
        this.sizeListener = sizeListener;
    }
    
    @Override
    public final void run()
    {
        BannerAd ad = sizeListener.ad;
        
        // The overlay spans the container width and the height that LayoutReadyListener recorded;
        // because it is added last, it sits above the ad view.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ad.container.getWidth(), ad.adHeight);
        ad.touchView = new View(ad.activity);
        ad.touchView.setLayoutParams(params);
        ad.touchView.setOnTouchListener(new AdTouchListener(ad));
        ad.container.addView(ad.touchView);
        ad.closeButton = new ImageView(ad.activity);
        // This is outside the try block: when closeBgId is 0 or less, the "closeBg" extra must
        // hold an Integer resource id.
        ad.closeButton.setBackgroundResource(ad.closeBgId > 0 ? ad.closeBgId : (Integer) AdManager.getInstance().getExtra("closeBg"));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        try {
            // The height is re-read here because the margin below depends on it.
            ad.adHeight = ad.container.getHeight();
            switch (ad.bannerType) {
                case banner_news:
                case banner_bbx:
                case banner_browser:
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    ad.closeButton.setLayoutParams(layoutParams);
                    ad.container.addView(ad.closeButton);
                    break;
                default:
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    // Only the image bounds are decoded, which fills outWidth without allocating a
                    // bitmap.
                    opts.inJustDecodeBounds = true;
                    BitmapFactory.decodeResource(ad.activity.getResources(),
                        ad.closeIconId > 0 ? ad.closeIconId : (Integer) AdManager.getInstance().getExtra("closeId"), opts);
                    int closeButtonWidth = opts.outWidth;
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    // Example: adHeight 150 and an icon width of 40 give a bottom margin of 140,
                    // so the button's lower edge sits 10 px inside the banner's top.
                    layoutParams.setMargins(0, 0, 0, ad.adHeight - (closeButtonWidth / 4));
                    ad.closeButton.setLayoutParams(layoutParams);
                    RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);
                    ViewGroup parent = (ViewGroup) ad.container.getParent();
                    parent.setLayoutParams(layoutParams1);
                    parent.addView(ad.closeButton);
                    break;
            }
            
            ad.closeButton.setOnTouchListener(new CloseTouchListener(ad));
        } catch (Exception e) {
            android.util.Log.e("CloseButtonTask", "Could not place the close button", e);
        }

    }

}
