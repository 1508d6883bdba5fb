/*
 * Triggers a wifi scan and reposts itself on the manager's handler. It repeats every minute until
 * the supplicant reaches the completed state, and every three minutes after that. A null
 * wifiManager or a thrown error posts nothing, which ends the loop.
 */
package com.b.a.a.manager;

import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;

/**
 * <p>Scheduled scan wifi loop</p>
 */
final class ScanLoop implements Runnable {
	private WifiConnectionManager manager; 
	ScanLoop(WifiConnectionManager manager) {
		super();
		this.manager = manager;
	}
	
	@Override
	public void run() {
		try {
			if (this.manager.wifiManager != null) {
				this.manager.wifiManager.startScan();
				WifiInfo wifiInfo = this.manager.wifiManager.getConnectionInfo();
				if ((wifiInfo == null) || (!wifiInfo.getSupplicantState().equals(SupplicantState.COMPLETED))) {
					this.manager.handler.postDelayed(this, 60 * 1000);
				} else {
					this.manager.handler.postDelayed(this, 3 * 60 * 1000);
				}
			}
		} catch (Throwable t) {
			if (t.getMessage() != null) 
				t.getMessage();
		}
	}
}
