/*
 * Background thread that finishes a connection attempt. It checks connectivity, stores the status
 * on the access point, and updates the toast and the list item. It then reports the outcome: 1 on
 * a usable connection, after saving the access point and backing it up when marked, or 0
 * otherwise.
 */
package com.prileno.wifilocating.ui.fragment;

import com.elbebex.wifilocating.core.noti.WifiNotifier;
import com.prileno.wifilocating.adwords.RemoteCalls;
import com.prileno.wifilocating.service.notify.NotificationHandler;
import com.prileno.wifilocating.ui.activity.support.AccessPoint;
import com.prileno.wifilocating.util.WifiStatus;
import com.prileno.wifilocating.util.WifiUtils;

final class ConnectAccessPointThread extends Thread {
	final WifiListFragment fragment; 
	final AccessPoint point;
	
	ConnectAccessPointThread(WifiListFragment fragment, final AccessPoint point) {
		this.fragment = fragment;
		this.point = point;
	}
	
    @Override
    public final void run() {
        // The connectivity check runs here on this worker thread, not on the UI thread.
        WifiStatus status = WifiUtils.checkConnectivity();
        point.setWifiStatus(status);
        // The message code 6 goes to the notification handler before any fragment update.
        NotificationHandler.getInstance().sendEmptyMessage(6);
        // The toast text comes from the stored current access point, not from the point passed in.
        String connectedText = fragment.getConnectedText(fragment.apRecordStore.getAccessPoint());
        fragment.showWifiToast(connectedText);
        fragment.updateAccessPointItem(point, true);
        // Being connected but needing a login counts as a failure. For example, isConnected true
        // and needsLogin true reports result 0.
        if (!status.isConnected() || status.needsLogin()) {
            fragment.reportConnectResult(point.key, point.info, 0);
        } else {
            // Stops the connecting state before saving, so the success branch leaves no pending
            // attempt.
            fragment.stopConnecting();
            fragment.saveConnectedAccessPoint(point);
            // A key marked for backup (the dialog's backup box, or auto backup on) goes to the cloud.
            if (fragment.appConfigStore.isBackupApAuto() || fragment.apRecordStore.isLockedKey(point.ssid)) {
                RemoteCalls.savePrivateAp(fragment.apInfoStore.findRequest(point.ssid, "ok"));
            }
            fragment.showConnectedTip(point);
            fragment.reportConnectResult(point.key, point.info, 1);
            // The notifier is refreshed last, after the success result has been reported.
            WifiNotifier.getInstance(fragment.app).refresh();
        }
    }

}
