package com.prileno.wifilocating.ui.activity;

final class HideToolbarTask implements Runnable {
	final WebBridgeHandler webBridgeRaw;

	HideToolbarTask(WebBridgeHandler webBridge) {
		webBridgeRaw = webBridge;
	}

	public final void run() {
		webBridgeRaw.activity.setToolbarVisible(false);
	}
}
