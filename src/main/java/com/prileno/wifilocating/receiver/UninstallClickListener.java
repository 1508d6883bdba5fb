/*
 * Handles the overlay's uninstall button. It opens the system uninstall screen for the package,
 * removes and clears the overlay, records an uninstall-request statistic, and registers an
 * UninstallCallback so the outcome is recorded too.
 */
package com.prileno.wifilocating.receiver;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.prileno.wifilocating.adwords.StatRecorder;
import com.prileno.wifilocating.application.GlobalApplication;

final class UninstallClickListener implements View.OnClickListener {
    final InstallEventListener outer;
    final String packageName;

    UninstallClickListener(InstallEventListener outer, String packageName) {
        this.outer = outer;
        this.packageName = packageName;
    }

    @Override
    public final void onClick(View v) {

        Uri pUri = Uri.parse("package:" + packageName);
        Intent uninstallIntent = new Intent();
        uninstallIntent.setAction(Intent.ACTION_DELETE);
        uninstallIntent.setData(pUri);
        // NEW_TASK is required because the activity is started from the application context rather
        // than from an activity.
        uninstallIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        GlobalApplication.getInstance().startActivity(uninstallIntent);
        outer.outer.windowManager.removeView(outer.outer.floatView);
        outer.outer.floatView = null;
        StatRecorder.getInstance().recordFunctionUse("s731u_" + packageName);
        ReceiverManager.getInstance().addListener(packageName, new UninstallCallback(this), true);

    }

}
