package com.prileno.wifilocating.ui.support;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Client for popup windows. It never loads pages itself and opens each URL in the web view's
 * browserClass instead.
 */
final class PopupWebViewClient extends WebViewClient {

	PopupWebViewClient(LtWebChromeClient chromeClient) {
		super();
		this.parent = chromeClient;
	}

	private final LtWebChromeClient parent;

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.setClass(parent.context, parent.webView.browserClass);
		parent.context.startActivity(intent);
		return true;
	}
}
