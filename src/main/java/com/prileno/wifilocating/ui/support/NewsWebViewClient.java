package com.prileno.wifilocating.ui.support;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Passes page finish to the news view's event listener.
 */
final class NewsWebViewClient extends WebViewClient {
	final NewsWebView newsWebView;

	NewsWebViewClient(NewsWebView view) {
		this.newsWebView = view;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (newsWebView.eventListener != null) {
			newsWebView.eventListener.onPageFinished(url);
		}
	}
}
