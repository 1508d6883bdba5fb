package com.prileno.wifilocating.receiver;

/**
 * Told by ReceiverManager when a watched package is installed (replaced = it was an update) or
 * removed.
 */
interface InstallEventCallback {

    void onInstallEvent(String packageName, boolean replaced);

    void onUninstalled(String packageName);
}
