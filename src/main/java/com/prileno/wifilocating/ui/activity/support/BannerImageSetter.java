/*
 * Applies a loaded bitmap to one banner page, first fixing the banner height from the first
 * image's aspect ratio.
 */
package com.prileno.wifilocating.ui.activity.support;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

final class BannerImageSetter implements Runnable {
    final BannerImageLoadingListener owner;
    final Bitmap bitmap;
    final View view;

    BannerImageSetter(BannerImageLoadingListener owner2, View v, Bitmap image) {
        this.owner = owner2;
        this.view = v;
        this.bitmap = image;
    }

    @Override
    public final void run() {
        if (view != null && bitmap != null) {
            if (owner.firstLoad) {
                // Example: a 600x300 bitmap on a banner measured 1080 px wide gives 300 / 600 *
                // 1080 = 540 px; a width not yet measured gives 0.
                float h = (((float) bitmap.getHeight()) / ((float) bitmap.getWidth())) * ((float) owner.view.getMeasuredWidth());
                owner.bannerHeight = h;
                owner.view.getLayoutParams().height = (int) h;
                BannerImageLoadingListener.clearFirstLoad(owner);
            }
            // Later images take the same height whatever their own ratio.
            view.getLayoutParams().height = (int) owner.bannerHeight;
            view.setBackgroundResource(0);
            ((ImageView) view).setImageBitmap(bitmap);
        }
    }
}
