/*
 * Runnable that calls the static showWifiTip of the query activity class.
 */
package com.prileno.wifilocating.ui.activity;

final class WifiKeyRetryTask implements Runnable {
	final WifiKeyQueryActivity activity;

	WifiKeyRetryTask(WifiKeyQueryActivity a) {
		activity = a;
	}

	public final void run() {
		WifiKeyQueryActivity.showWifiTip();
	}
}
