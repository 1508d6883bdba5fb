/*
 * Runnable that turns off both zoom support and the built-in zoom controls of the browser WebView,
 * run on the handler thread it is posted to.
 */
package com.prileno.wifilocating.ui.activity;

import android.webkit.WebSettings;

final class DisableZoomTask implements Runnable {
	final WebBridgeHandler webBridge;

	DisableZoomTask(WebBridgeHandler webBridge) {
		this.webBridge = webBridge;
	}
	
	public final void run() {
		WebSettings webSettings = webBridge.activity.webView.getSettings();
		webSettings.setBuiltInZoomControls(false);
		webSettings.setSupportZoom(false);
	}
}
