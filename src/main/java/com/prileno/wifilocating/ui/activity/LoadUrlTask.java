/*
 * Loads a given URL, including javascript: callbacks built by the bridge, into the browser WebView
 * on the handler thread.
 */
package com.prileno.wifilocating.ui.activity;

final class LoadUrlTask implements Runnable {
	final WebBridgeHandler webBridge;
	final String jsUrl;

	LoadUrlTask(WebBridgeHandler webBridge, String str) {
		this.webBridge = webBridge;
		jsUrl = str;
	}

	public final void run() {
		webBridge.activity.webView.loadUrl(jsUrl);
	}
}
