/*
 * Chrome client for the security page that answers each request for a new window with a fresh
 * WebView that is never added to a layout, whose navigations PopupWebViewClient redirects.
 */
package com.prileno.wifilocating.ui.fragment;

import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class WiFiSecurityChromeClient extends WebChromeClient {
	final WiFiSecurityFragment fragment;

	WiFiSecurityChromeClient(WiFiSecurityFragment wifisecurityfragment) {
		super();
		fragment = wifisecurityfragment;
	}

	@Override
	public final boolean onCreateWindow(WebView webview, boolean flag, boolean flag1, Message message) {
		WebView webview1 = new WebView(webview.getContext());
		webview1.setWebViewClient(new PopupWebViewClient(this));
		((android.webkit.WebView.WebViewTransport) message.obj).setWebView(webview1);
		// Sending the message completes the handoff of the new WebView, and returning true reports
		// the window as created.
		message.sendToTarget();
		return true;
	}
}
