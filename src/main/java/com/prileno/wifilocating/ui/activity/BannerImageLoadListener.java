/*
 * Reacts only to a finished load: after 50 ms it hands the view and bitmap to a
 * BannerImageLoadTask. The view field is the banner container whose height is adjusted.
 * bannerHeight and firstLoad are shared with the task, so this listener resizes the container once
 * and reuses that height afterwards.
 */
package com.prileno.wifilocating.ui.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

/**
 * 动态调整图片的高度
 */
final class BannerImageLoadListener implements ImageLoadingListener {
    View view;// 要显示图片的view
    float bannerHeight;// 根据宽度等比缩放之后的高度
    boolean firstLoad;
    private Handler handler;

    public BannerImageLoadListener(final View view) {
        this.view = view;
        this.firstLoad = true;
        // Bound to the main looper, so the resizing task runs on the UI thread whatever thread
        // reports the load.
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        this.handler.postDelayed(new BannerImageLoadTask(this, view, loadedImage), 50L);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
