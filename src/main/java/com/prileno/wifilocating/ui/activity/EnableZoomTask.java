/*
 * Runnable that turns on both zoom support and the built-in zoom controls of the browser WebView,
 * run on the handler thread it is posted to.
 */
package com.prileno.wifilocating.ui.activity;

import android.webkit.WebSettings;

final class EnableZoomTask implements Runnable {
	final WebBridgeHandler webBridge;

	EnableZoomTask(WebBridgeHandler webBridge) {
		this.webBridge = webBridge;
	}

	public final void run() {
		WebSettings webSettings = webBridge.activity.webView.getSettings();
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
	}
}
