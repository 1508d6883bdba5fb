/*
 * WebView client for popup windows opened by the security page: each URL the popup tries to load
 * is sent to WkBrowserActivity through the security fragment's activity instead.
 */
package com.prileno.wifilocating.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prileno.wifilocating.ui.activity.WkBrowserActivity;

final class PopupWebViewClient extends WebViewClient {
	final WiFiSecurityChromeClient chromeClient;

	PopupWebViewClient(WiFiSecurityChromeClient wifisecuritychromeclient) {
		super();
		chromeClient = wifisecuritychromeclient;
	}

	@Override
	public final void onPageFinished(WebView webview, String s) {
		super.onPageFinished(webview, s);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView webview, String s) {
		// Returning true keeps the popup WebView from loading the URL itself, and getActivity is
		// called twice, so the fragment must still be attached.
		Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(s));
		intent.setClass(chromeClient.fragment.getActivity(), WkBrowserActivity.class);
		chromeClient.fragment.getActivity().startActivity(intent);
		return true;
	}
}
