/*
 * Opens app details for the bound task's app id on click, whichever view was clicked.
 */
package com.prileno.wifilocating.ui.activity;

import android.view.View;

import com.prileno.wifilocating.model.DownloadTask;

final class TaskClickListener implements View.OnClickListener {
    final DownloadManagerActivity activity;
    final DownloadTask task;

    TaskClickListener(DownloadManagerActivity a, DownloadTask info) {
        activity = a;
        task = info;
    }

    @Override
    public void onClick(View view) {
        activity.openAppDetails(task.getAppId());
    }
}
