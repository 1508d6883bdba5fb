/*
 * Receives banner image load results and, 50 ms later on the main thread, hands each bitmap to
 * BannerImageSetter, which sizes the banner from the first image. The height and first-load flag
 * are shared with those setters.
 */
package com.prileno.wifilocating.ui.activity.support;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

final class BannerImageLoadingListener implements ImageLoadingListener {
    float bannerHeight;
    private Handler handler;
    boolean firstLoad = true;
    View view;

    public BannerImageLoadingListener(View view2) {
        this.view = view2;
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Marks the height as computed; always returns false.
     */
    static boolean clearFirstLoad(BannerImageLoadingListener listener) {
        listener.firstLoad = false;
        return false;
    }

    @Override
    public final void onLoadingCancelled(String str, View view2) {
    }

    @Override
    public final void onLoadingComplete(String str, View view2, Bitmap bitmap) {
        this.handler.postDelayed(new BannerImageSetter(this, view2, bitmap), 50);
    }

    /**
     * Failed or cancelled loads leave the view as it was.
     */
    @Override
    public final void onLoadingFailed(String str, View view2, FailReason failReason) {
    }

    @Override
    public final void onLoadingStarted(String str, View view2) {
    }
}
