package com.prileno.wifilocating.ui.support;

/**
 * Notified when an AssistView changes size.
 */
public interface SizeChangedCallback {
	void onSizeChanged();
}
