/*
 * Processes the monitor's two message codes on its handler, debouncing mobile data change
 * notifications.
 */
package com.prileno.wifilocating.adwords;

import android.os.Message;

import com.prileno.wifilocating.util.MessageListener;

import java.util.Iterator;

final class NetworkMonitorHandler extends MessageListener {
	final NetworkMonitor owner;
	
	NetworkMonitorHandler(NetworkMonitor networkMonitor) {    
    	owner = networkMonitor;    
    }
	
	@Override
	public final void onMessage(Message msg) {
		switch (msg.what) {
		case NetworkMonitor.defaultWhat:
			// Cancelling the pending recheck means a burst of change signals leaves a single
			// recheck, 15 seconds after the last one.
			owner.handler.removeMessages(NetworkMonitor.delayedWhat);
			owner.mobileDataEnabled = owner.isMobileDataEnabled();
			// Listeners are told the fresh value even if it did not change; the recheck scheduled
			// below then catches a setting that settles late.
			if (!owner.stateListeners.isEmpty()) {
				Iterator it = owner.stateListeners.iterator();
				while(it.hasNext()) {
					((NetworkStateListener)it.next()).onStateChanged(owner.mobileDataEnabled);
				}
        	}
			owner.handler.sendEmptyMessageDelayed(NetworkMonitor.delayedWhat, 15000L);
			break;
		case NetworkMonitor.delayedWhat:
			boolean nowEnabled = owner.isMobileDataEnabled();
			// Example: the immediate read gave true; if the recheck reads false, listeners get
			// false, and if it still reads true nobody is called.
			if (nowEnabled != owner.mobileDataEnabled) {
				owner.mobileDataEnabled = nowEnabled;
				if (!owner.stateListeners.isEmpty()) {
					Iterator it = owner.stateListeners.iterator();
					while(it.hasNext()) {
						((NetworkStateListener)it.next()).onStateChanged(owner.mobileDataEnabled);
					}
				}
			}
		}
	}
}
