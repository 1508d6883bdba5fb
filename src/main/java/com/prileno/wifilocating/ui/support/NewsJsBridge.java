package com.prileno.wifilocating.ui.support;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.prileno.wifilocating.ui.activity.WkBrowserActivity;

/**
 * The object the news page reaches as "WiFikey". Its methods are called on the web view's JS
 * thread, so work on the view goes through the main handler.
 */
final class NewsJsBridge {
	final Context context;
	final NewsWebView webView;
	final NewsCallbackRegistry registry;

	NewsJsBridge(Context context, NewsWebView webView, NewsCallbackRegistry registry) {
		this.context = context;
		this.webView = webView;
		this.registry = registry;
	}

	/**
	 * Opens a news link in the in-app browser.
	 */
	@JavascriptInterface
	public void openOrBrowse(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.setClass(context, WkBrowserActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Runs the action registered with NewsWebView.setJsCallback under name; unknown names are
	 * ignored.
	 */
	@JavascriptInterface
	public void callback(String name) {
		Runnable action = registry.get(name);
		if (action != null) {
			webView.mainHandler.post(action);
		}
	}
}
