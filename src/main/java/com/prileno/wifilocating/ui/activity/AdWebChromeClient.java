/*
 * Holds an AppAdActivity but ignores every progress update, so page loading drives nothing on
 * screen.
 */
package com.prileno.wifilocating.ui.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class AdWebChromeClient extends WebChromeClient {
	final AppAdActivity activity;

	AdWebChromeClient(AppAdActivity activity) {
		this.activity = activity;
	}

	public final void onProgressChanged(WebView view, int newProgress) {
	}
}
