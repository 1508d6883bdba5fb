/*
 * Runnable that redraws the connected view for a given access point, with auto-connect on only
 * when allowed globally and for that point's key.
 */
package com.prileno.wifilocating.ui.fragment;

import com.prileno.wifilocating.application.GlobalApplication;
import com.prileno.wifilocating.ui.activity.support.AccessPoint;

final class RefreshAccessPointRunnable implements Runnable {
	final WifiListFragment fragment; 
	final AccessPoint point;
	
	RefreshAccessPointRunnable(WifiListFragment fragment, final AccessPoint point) {
		this.fragment = fragment;
		this.point = point;
	}
	
	@Override
	public final void run() {
        boolean autoConnect;
        // Both must hold: the global preference is on and this key is not disallowed. If either
        // fails, autoConnect is false.
        if (GlobalApplication.getInstance().getAppPreferences().isAutoConnectEnabled()
                && !fragment.apRecordStore.isAutoConnectDisallowed(point.key)) {
            autoConnect = true;
        } else {
            autoConnect = false;
        }
        fragment.updateConnectedView(point, autoConnect);
    }

}
