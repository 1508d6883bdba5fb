/*
 * Handles the overlay's trust button. It adds the package to the config whitelist, removes and
 * clears the shared floating view, and records a trust statistic distinct from the close and
 * uninstall ones.
 */
package com.prileno.wifilocating.receiver;

import android.view.View;

import com.prileno.wifilocating.adwords.StatRecorder;

final class TrustAppClickListener implements View.OnClickListener {
    final InstallEventListener outer;
    final String packageName;

    TrustAppClickListener(InstallEventListener outer, String packageName) {
        this.outer = outer;
        this.packageName = packageName;
    }

    @Override
    public final void onClick(View v) {
        outer.outer.config.addToWhiteList(packageName);
        outer.outer.windowManager.removeView(outer.outer.floatView);
        outer.outer.floatView = null;
        StatRecorder.getInstance().recordFunctionUse("s731p_" + packageName);
    }
}
