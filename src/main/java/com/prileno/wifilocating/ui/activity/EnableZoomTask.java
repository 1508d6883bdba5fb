package com.prileno.wifilocating.ui.activity;

import android.webkit.WebSettings;

final class EnableZoomTask implements Runnable {
	final WebBridgeHandler webBridgeRaw;

	EnableZoomTask(WebBridgeHandler webBridge) {
		webBridgeRaw = webBridge;
	}

	public final void run() {
		WebSettings webSettings = webBridgeRaw.activity.webView.getSettings();
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
	}
}
