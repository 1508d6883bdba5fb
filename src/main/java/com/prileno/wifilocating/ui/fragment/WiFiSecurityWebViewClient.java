/*
 * WebView client for the security page that sends every URL the page tries to load to
 * WkBrowserActivity, started from the fragment's activity.
 */
package com.prileno.wifilocating.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prileno.wifilocating.ui.activity.WkBrowserActivity;

final class WiFiSecurityWebViewClient extends WebViewClient {
	final WiFiSecurityFragment fragment;

	WiFiSecurityWebViewClient(WiFiSecurityFragment wifisecurityfragment) {
		super();
		fragment = wifisecurityfragment;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView webview, String s) {
		// Returning true stops the security WebView from loading the URL itself, so its own page
		// stays shown.
		Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(s));
		intent.setClass(fragment.getActivity(), WkBrowserActivity.class);
		fragment.getActivity().startActivity(intent);
		return true;
	}
}
