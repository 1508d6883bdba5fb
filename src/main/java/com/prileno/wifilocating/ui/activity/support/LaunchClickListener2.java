package com.prileno.wifilocating.ui.activity.support;

import android.content.Intent;
import android.view.View;

import com.prileno.wifilocating.model.DownloadTask;

/**
 * Launch action bound after a deletion event; clicks do nothing unless the package is installed.
 */
final class LaunchClickListener2 implements View.OnClickListener {
    final DownloadTask app;

    LaunchClickListener2(AppItemStateListener appstatelistener, DownloadTask downloadtask) {
        super();
        owner = appstatelistener;
        app = downloadtask;
    }

    @Override
    public final void onClick(View view) {
        DownloadTask downloadtask = app;
        if (owner.owner.downloadManager.findInstalled(downloadtask.getPackageName()) != null) {
            // No NEW_TASK flag is set here, unlike in AppItemClickListener.
            Intent intent1 = owner.owner.context.getPackageManager().getLaunchIntentForPackage(downloadtask.getPackageName());
            if (intent1 != null) {
                owner.owner.context.startActivity(intent1);
            }
        }
    }

    final AppItemStateListener owner;
}
