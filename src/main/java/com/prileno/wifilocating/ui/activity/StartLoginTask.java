package com.prileno.wifilocating.ui.activity;

import android.content.Intent;

final class StartLoginTask implements Runnable {
	final WebBridgeHandler webBridge;

	StartLoginTask(WebBridgeHandler webBridge) {
		this.webBridge= webBridge;
	}

	public final void run() {
		Intent swipe = new Intent(webBridge.activity, LoginWoaActivity.class);
		swipe.putExtra("autofinish", true);
		webBridge.activity.startActivityForResult(swipe, 1);
	}
}
