/*
 * Install callback registered after the uninstall button is pressed. It ignores install events and
 * records an uninstall-success statistic when removal of the package is reported.
 */
package com.prileno.wifilocating.receiver;

import com.prileno.wifilocating.adwords.StatRecorder;

final class UninstallCallback implements InstallEventCallback {
    final UninstallClickListener outer;

    UninstallCallback(UninstallClickListener outer) {
        this.outer = outer;
    }

    @Override
    public final void onInstallEvent(String packageName, boolean isReplaced) {
    }

    @Override
    public final void onUninstalled(String packageName) {
        StatRecorder.getInstance().recordFunctionUse("s731usuc_" + packageName);
    }

}
