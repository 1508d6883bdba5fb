/*
 * Click handler that AppDownloadListener puts on a row's button after an install; it reaches the
 * registry and context through that listener's adapter.
 */
package com.prileno.wifilocating.ui.activity.support;

import android.content.Intent;
import android.view.View;

import com.prileno.wifilocating.model.DownloadTask;

/**
 * Launches the app for an installed task's row when its package is installed; otherwise does nothing.
 */
final class LaunchClickListener implements View.OnClickListener {
    final AppDownloadListener listener;
    final DownloadTask task;

    LaunchClickListener(AppDownloadListener downloadListener, DownloadTask task2) {
        this.listener = downloadListener;
        this.task = task2;
    }

    @Override
    public final void onClick(View v) {
        // The package check runs at click time, so an app uninstalled since the callback is not
        // launched.
        if (this.listener.list.downloadManager.findInstalled(this.task.getPackageName()) != null) {
            Intent it = this.listener.list.context.getPackageManager().getLaunchIntentForPackage(this.task.getPackageName());
            if (it != null) {
                this.listener.list.context.startActivity(it);
            }
        }
    }
}
