/*
 * Shows a loaded banner bitmap. On the listener's first load, it sets the banner container's
 * height from the bitmap's aspect ratio and the container's measured width. It then gives the page
 * the same height, clears its placeholder background and shows the image.
 */
package com.prileno.wifilocating.ui.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

final class BannerImageLoadTask implements Runnable {
    final BannerImageLoadListener listener;
    final View view;
    final Bitmap bitmap;

    BannerImageLoadTask(BannerImageLoadListener listener, View view, Bitmap bitmap) {
        this.listener = listener;
        this.view = view;
        this.bitmap = bitmap;
    }

    public final void run() {
        if ((this.view != null) && (this.bitmap != null)) {
            if (this.listener.firstLoad) {// 仅缩放第一个图片，其它没有处理
                // A 640x200 bitmap in a container 720 px wide gives rate 0.3125 and height 225.
                float rate = this.bitmap.getHeight() / (float) this.bitmap.getWidth();
                this.listener.bannerHeight = (rate * this.listener.view.getMeasuredWidth());
                this.listener.view.getLayoutParams().height = ((int) this.listener.bannerHeight);
                this.listener.firstLoad = false;
            }
            // Later runs on the same listener reuse the stored bannerHeight instead of measuring
            // again.
            this.view.getLayoutParams().height = ((int) this.listener.bannerHeight);
            // Resource 0 removes the background set when the page was created.
            this.view.setBackgroundResource(0);
            ((ImageView) this.view).setImageBitmap(this.bitmap);
        }
    }
}
