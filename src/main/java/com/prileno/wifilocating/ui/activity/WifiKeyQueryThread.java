/*
 * Runs the query activity's startQuery on this new thread instead of the caller's.
 */
package com.prileno.wifilocating.ui.activity;

final class WifiKeyQueryThread extends Thread {
	final WifiKeyQueryActivity activity;

	WifiKeyQueryThread(WifiKeyQueryActivity a) {
		super();
		activity = a;
	}

	public final void run() {
		activity.startQuery();
	}
}
