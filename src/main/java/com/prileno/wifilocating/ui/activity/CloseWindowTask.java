package com.prileno.wifilocating.ui.activity;

final class CloseWindowTask implements Runnable {
	final WebBridgeHandler webBridgeRaw;

	CloseWindowTask(WebBridgeHandler webBridge) {
		webBridgeRaw = webBridge;
	}

	public final void run() {
		webBridgeRaw.activity.closeWindow();
	}
}
