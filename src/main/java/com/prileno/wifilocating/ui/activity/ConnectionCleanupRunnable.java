/*
 * Runnable that calls the static AutoConnectActivityWithStateList.cleanupConnection each time it
 * runs.
 */
package com.prileno.wifilocating.ui.activity;

final class ConnectionCleanupRunnable implements Runnable {

	final AutoConnectActivityWithStateList activity;

	ConnectionCleanupRunnable(AutoConnectActivityWithStateList activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		AutoConnectActivityWithStateList.cleanupConnection();
	}

}
