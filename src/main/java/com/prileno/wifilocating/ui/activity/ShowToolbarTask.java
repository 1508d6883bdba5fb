package com.prileno.wifilocating.ui.activity;

final class ShowToolbarTask implements Runnable {
	final WebBridgeHandler webBridgeRaw;

	ShowToolbarTask(WebBridgeHandler webBridge) {
		webBridgeRaw = webBridge;
	}

	public final void run() {
		webBridgeRaw.activity.setToolbarVisible(true);
	}
}
