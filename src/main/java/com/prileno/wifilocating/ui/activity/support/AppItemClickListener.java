package com.prileno.wifilocating.ui.activity.support;

import android.content.Intent;
import android.view.View;

import com.prileno.wifilocating.model.AppInfo;
import com.prileno.wifilocating.model.DownloadTask;
import com.prileno.wifilocating.util.AppConfig;

final class AppItemClickListener implements View.OnClickListener {
    /**
     * Reads "owner", which is declared at the bottom of the class and assigned in the constructor.
     */
    final AppInfo app;
    final AppItemViewHolder holder;

    AppItemClickListener(AppGridAdapter appgridadapter, AppInfo appinfo, AppItemViewHolder appitemviewholder) {
        super();
        owner = appgridadapter;
        app = appinfo;
        holder = appitemviewholder;
    }

    /**
     * Three paths: launch if installed, act on an existing task by app, else start or resume by
     * hid.
     */
    @Override
    public final void onClick(View view) {
        AppInfo appinfo = app;
        // Already installed: launch the app
        if (owner.downloadManager.findInstalled(appinfo.getPackageName()) != null) {
            Intent intent = owner.context.getPackageManager().getLaunchIntentForPackage(appinfo.getPackageName());
            // A launch from a non-activity context needs a new task; an app without a launcher
            // activity has no intent and is not launched.
            if (intent != null) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                owner.context.startActivity(intent);
            }
        } else {
            DownloadTask downloadtask = owner.downloadManager.getDownloadedTask(appinfo);
            if (downloadtask != null) {
                // The icon drops back to "down" only when the adapter's check on the task returns
                // false.
                if (!AppGridAdapter.installApk(owner, downloadtask))
                    AppGridAdapter.setDownIcon(holder);
            } else {
                DownloadTask downloadtask1 = owner.downloadManager.findTaskByHid(appinfo.getAppId());
                // A running or waiting task is paused. A new download starts when no task exists
                // or the found task is neither paused nor failed; otherwise it is resumed.
                if (downloadtask1 != null && (downloadtask1.isDownloading() || downloadtask1.isWaiting())) {
                    owner.downloadManager.pause(downloadtask1.getAppId());
                } else if (downloadtask1 == null || !downloadtask1.isPaused() && !downloadtask1.isFailed()) {
                    // JSON payload for the stats report, e.g. {"apphid":"7","pn":"a.b"}; values
                    // are appended unescaped.
                    String s = (new StringBuilder()).append("{\"apphid\":\"").append(appinfo.getAppId())
                            .append("\",\"pn\":\"").append(appinfo.getPackageName()).append("\"}").toString();
                    // "l" is reported for a first download and "r" for a restart of an existing
                    // task.
                    if (downloadtask1 == null)
                        owner.statsReporter.report(AppConfig.storeName, "d", "l", s);
                    else
                        owner.statsReporter.report(AppConfig.storeName, "d", "r", s);
                    owner.downloadManager.download(appinfo);
                } else {
                    owner.downloadManager.start(downloadtask1);
                }
            }
        }
    }

    final AppGridAdapter owner;
}
