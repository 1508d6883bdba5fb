/*
 * Opens LoginWoaActivity with autofinish set, for a result with request code 1, so the browser
 * activity can tell this result apart.
 */
package com.prileno.wifilocating.ui.activity;

import android.content.Intent;

final class StartLoginTask implements Runnable {
	final WebBridgeHandler webBridge;

	StartLoginTask(WebBridgeHandler webBridge) {
		this.webBridge= webBridge;
	}

	public final void run() {
		Intent intent = new Intent(webBridge.activity, LoginWoaActivity.class);
		intent.putExtra("autofinish", true);
		webBridge.activity.startActivityForResult(intent, 1);
	}
}
