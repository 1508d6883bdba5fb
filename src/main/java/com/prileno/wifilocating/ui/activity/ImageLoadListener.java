/*
 * Image-loading callback for one download task's icon. When a bitmap arrives it is stored in
 * Universal Image Loader's memory cache under the task's icon URL. Cancel, failure and start
 * events do nothing.
 */
package com.prileno.wifilocating.ui.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.prileno.wifilocating.model.DownloadTask;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

final class ImageLoadListener implements ImageLoadingListener {
    final DownloadManagerActivity activity;
    final DownloadTask task;

    ImageLoadListener(DownloadManagerActivity a, DownloadTask info) {
        activity = a;
        task = info;
    }

    @Override
    public final void onLoadingCancelled(String s, View view) {
    }

    @Override
    public final void onLoadingComplete(String s, View view,
                                        Bitmap bitmap) {
        if (bitmap != null) {
            // Keyed by the task's icon URL rather than the loaded URI argument, so later lookups
            // by that URL find this bitmap. A null bitmap is skipped.
            ImageLoader.getInstance().getMemoryCache().put(task.getIconUrl(), bitmap);
        }
    }

    @Override
    public final void onLoadingFailed(String s, View view,
                                      FailReason failreason) {
    }

    @Override
    public final void onLoadingStarted(String s, View view) {
    }
}
