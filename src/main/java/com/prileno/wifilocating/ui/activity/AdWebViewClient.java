/*
 * Drives AppAdActivity's page state from WebView callbacks: a page that finishes while loading
 * shows the web view, a load error while loading switches to a bundled local page, and that local
 * page finishing shows the blank view instead.
 */
package com.prileno.wifilocating.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class AdWebViewClient extends WebViewClient {
	final AppAdActivity activity;

	AdWebViewClient(AppAdActivity activity) {
		super();
		this.activity = activity;
	}

	// webviews的加载情况
	public final void onPageFinished(WebView view, String url) {
		// loadingBlank is checked first because the local fallback page also reports
		// onPageFinished; webLoaded stays false for it.
		if (this.activity.pageState.isState("loadingBlank")) {
			this.activity.webLoaded = false;
			this.activity.pageState.setState("loadBlankEnd");
			this.activity.webView.setVisibility(View.GONE);
			this.activity.loadingView.setVisibility(View.GONE);
			this.activity.blankView.setVisibility(View.VISIBLE);
		} else if (this.activity.pageState.isState("loading")) {
			this.activity.webLoaded = true;
			this.activity.pageState.setState("loadEnd");
			this.activity.blankView.setVisibility(View.GONE);
			this.activity.loadingView.setVisibility(View.GONE);
			this.activity.webView.setVisibility(View.VISIBLE);
		}
	}

	// 加载出错后改为加载本地页面
	public final void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		// Only errors during the main load start the fallback, so an error while loading the local
		// page does not load it again.
		if (this.activity.pageState.isState("loading")) {
			this.activity.pageState.setState("loadingBlank");
			this.activity.webView.loadUrl("file:///android_asset/html/applist.html");
		}
	}
}
