package com.prileno.wifilocating.ui.support;

/**
 * Notified when the log window asks to close.
 */
public interface SizeChangedCallback {
	void onClose();
}
