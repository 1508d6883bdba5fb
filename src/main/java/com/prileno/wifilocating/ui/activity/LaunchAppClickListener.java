/*
 * A button listener used after an install starts. It launches the app only if installStore reports
 * the package installed and the package has a launch intent; otherwise the tap does nothing.
 */
package com.prileno.wifilocating.ui.activity;

import android.content.Intent;
import android.view.View;

import com.prileno.wifilocating.model.DownloadTask;

final class LaunchAppClickListener implements View.OnClickListener {
    final AppDownloadStateListener parent;
    final DownloadTask item;

    LaunchAppClickListener(AppDownloadStateListener parent, DownloadTask item) {
        this.parent = parent;
        this.item = item;
    }

    public final void onClick(View view) {
        if (this.parent.fragment.installStore.getInstalledPackage(this.item.getPackageName()) != null) {
            Intent launchIntent = this.parent.fragment.getActivity().getPackageManager().getLaunchIntentForPackage(this.item.getPackageName());
            if (launchIntent != null) {
                this.parent.fragment.startActivity(launchIntent);
            }
        }
    }
}
