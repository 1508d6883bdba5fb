/*
 * Callback for NetworkMonitor listeners, given the current mobile data enabled value on each
 * notification.
 */
package com.prileno.wifilocating.adwords;

public abstract interface NetworkStateListener {
	public abstract void onStateChanged(boolean enabled);
}
