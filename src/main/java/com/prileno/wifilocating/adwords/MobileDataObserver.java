/*
 * Content observer for the mobile data setting. Because the handler is passed to the superclass,
 * change callbacks arrive on it, and each one queues NetworkMonitor's immediate-check message.
 */
package com.prileno.wifilocating.adwords;

import android.database.ContentObserver;
import android.os.Handler;

public final class MobileDataObserver extends ContentObserver {
	private Handler handler = null;
	final NetworkMonitor owner;
	
	public MobileDataObserver(NetworkMonitor owner_, Handler handler_) {
		super(handler_);
		owner = owner_;
		handler = handler_;
	}
	
	@Override
	public final void onChange(boolean selfChange) {
		super.onChange(selfChange);

		handler.sendEmptyMessage(NetworkMonitor.defaultWhat);
	}
}
