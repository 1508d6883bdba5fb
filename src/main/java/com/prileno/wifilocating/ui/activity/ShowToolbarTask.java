/*
 * Runnable posted to the browser handler to show the toolbar on that handler's thread.
 */
package com.prileno.wifilocating.ui.activity;

final class ShowToolbarTask implements Runnable {
	final WebBridgeHandler webBridge;

	ShowToolbarTask(WebBridgeHandler webBridge) {
		this.webBridge = webBridge;
	}

	public final void run() {
		webBridge.activity.setToolbarVisible(true);
	}
}
