/*
 * Runnable that NetworkMonitor.dispatch posts onto the monitor's handler; it holds the intent, and
 * when run it steps through each entry of the monitor's Wi‑Fi listener list without invoking
 * anything on them.
 */
package com.prileno.wifilocating.adwords;

import android.content.Intent;

import java.util.Iterator;

final class IntentDispatchTask implements Runnable {
	final NetworkMonitor owner;
	final Intent intent;
	
	IntentDispatchTask(NetworkMonitor networkMonitor, Intent intent_) {
		owner = networkMonitor;
		intent = intent_;
	}
	
	@Override
	public final void run() {
		if (!owner.wifiListeners.isEmpty()) {
			Iterator it = owner.wifiListeners.iterator();
			while(it.hasNext()) {
				it.next();
			}
		}
	}
}
