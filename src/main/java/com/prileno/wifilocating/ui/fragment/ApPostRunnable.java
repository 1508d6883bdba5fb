/*
 * Fills in a missing connectivity status for one access point and hands the list update to the
 * fragment's message handler. When the status is abnormal, it also refreshes the AP info store. It
 * runs on the fragment's bizHandler, where WifiListEventHandler posts it, so the connectivity
 * check stays off the message handler.
 */
package com.prileno.wifilocating.ui.fragment;

import com.prileno.wifilocating.ui.activity.support.AccessPoint;
import com.prileno.wifilocating.util.WifiStatus;
import com.prileno.wifilocating.util.WifiUtils;

/**
 * ap信息Post Runnable
 *
 */
final class ApPostRunnable implements Runnable {
    ApPostRunnable(WifiListEventHandler handler, AccessPoint accessPoint) {
        outer = handler;
        this.accessPoint = accessPoint;
    }

    @Override
    public final void run() {
        if (this.accessPoint.getWifiStatus() == null) {
            WifiStatus status = WifiUtils.checkConnectivity();
            this.accessPoint.setWifiStatus(status);
        }
        // This is posted before the store update, so UpdateConnectRunnable may run on the message
        // handler while apInfoStore.update() is still working here.
        outer.owner.messageHandler.post(new UpdateConnectRunnable(this));
        WifiStatus status = this.accessPoint.getWifiStatus();
        // 当判断为异常时
        if (status != null && status.isAbnormal()) {
            outer.owner.apInfoStore.update();
        }
    }

    final AccessPoint accessPoint;
    final WifiListEventHandler outer;
}
