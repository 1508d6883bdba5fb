/*
 * Runnable posted to the browser handler to hide the toolbar on that handler's thread.
 */
package com.prileno.wifilocating.ui.activity;

final class HideToolbarTask implements Runnable {
	final WebBridgeHandler webBridge;

	HideToolbarTask(WebBridgeHandler webBridge) {
		this.webBridge = webBridge;
	}

	public final void run() {
		webBridge.activity.setToolbarVisible(false);
	}
}
