/*
 * Runnable posted to the browser handler so closeWindow runs on that handler's thread.
 */
package com.prileno.wifilocating.ui.activity;

final class CloseWindowTask implements Runnable {
	final WebBridgeHandler webBridge;

	CloseWindowTask(WebBridgeHandler webBridge) {
		this.webBridge = webBridge;
	}

	public final void run() {
		webBridge.activity.closeWindow();
	}
}
