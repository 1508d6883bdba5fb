package com.prileno.wifilocating.ui.activity;

import android.content.Intent;

final class StartLoginTask implements Runnable {
	final WebBridgeHandler webBridgeRaw;

	StartLoginTask(WebBridgeHandler webBridge) {
		webBridgeRaw= webBridge;
	}

	public final void run() {
		Intent swipe = new Intent(webBridgeRaw.activity, LoginWoaActivity.class);
		swipe.putExtra("autofinish", true);
		webBridgeRaw.activity.startActivityForResult(swipe, 1);
	}
}
