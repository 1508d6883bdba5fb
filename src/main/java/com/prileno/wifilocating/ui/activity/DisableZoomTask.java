package com.prileno.wifilocating.ui.activity;

import android.webkit.WebSettings;

final class DisableZoomTask implements Runnable {
	final WebBridgeHandler webBridgeRaw;

	DisableZoomTask(WebBridgeHandler webBridge) {
		webBridgeRaw = webBridge;
	}
	
	public final void run() {
		WebSettings webSettings = webBridgeRaw.activity.webView.getSettings();
		webSettings.setBuiltInZoomControls(false);
		webSettings.setSupportZoom(false);
	}
}
