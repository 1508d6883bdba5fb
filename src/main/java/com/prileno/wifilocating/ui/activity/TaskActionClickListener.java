/*
 * When the view is clicked, opens the app-details screen for the bound task's app id; the clicked
 * view itself is not used.
 */
package com.prileno.wifilocating.ui.activity;

import android.view.View;

import com.prileno.wifilocating.model.DownloadTask;

final class TaskActionClickListener implements View.OnClickListener {
    final DownloadManagerActivity activity;
    final DownloadTask task;

    TaskActionClickListener(DownloadManagerActivity activity,
                            DownloadTask task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void onClick(View view) {
        activity.openAppDetails(task.getAppId());  
    }
}
