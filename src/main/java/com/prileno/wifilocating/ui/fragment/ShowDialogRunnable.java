/*
 * Builds the fragment's redirect dialog and shows it. onWifiCheckNeeded posts this when
 * ApJsConfig.isShanghaiNetwork() returns true.
 */
package com.prileno.wifilocating.ui.fragment;

/**
 * 显示一个对话框
 *
 */
final class ShowDialogRunnable implements Runnable {
    ShowDialogRunnable(WifiListEventHandler outter) {
        owner = outter;
    }

    @Override
    public final void run() {
        owner.owner.createRedirectDialog().show();
    }

    final WifiListEventHandler owner;
}
