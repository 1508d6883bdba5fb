package com.prileno.wifilocating.ui.activity;

final class LoadUrlTask implements Runnable {
	final WebBridgeHandler webBridgeRaw;
	final String jsUrl;

	LoadUrlTask(WebBridgeHandler webBridge, String str) {
		webBridgeRaw = webBridge;
		jsUrl = str;
	}

	public final void run() {
		webBridgeRaw.activity.webView.loadUrl(jsUrl);
	}
}
