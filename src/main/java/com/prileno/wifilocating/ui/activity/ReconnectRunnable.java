/*
 * Runnable that asks the activity's connector to reconnect each time it runs.
 */
package com.prileno.wifilocating.ui.activity;

final class ReconnectRunnable implements Runnable {

	final AutoConnectActivityWithStateList activity;

	ReconnectRunnable(AutoConnectActivityWithStateList activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.connector.reconnect();
	}

}
