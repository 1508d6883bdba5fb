package com.prileno.wifilocating.ui.support;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Passes load progress to the news view's event listener.
 */
final class NewsChromeClient extends WebChromeClient {
	final NewsWebView newsWebView;

	NewsChromeClient(NewsWebView view) {
		this.newsWebView = view;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		if (newsWebView.eventListener != null) {
			newsWebView.eventListener.onProgressChanged(newProgress);
		}
	}
}
