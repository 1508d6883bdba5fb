package com.prileno.wifilocating.ui.activity;

import android.webkit.JavascriptInterface;

/**
 * The object the login page reaches as "HTMLOUT": it hands its result text back to the screen.
 */
final class HtmlOutInterface {
	final RedirectViewActivity activity;

	HtmlOutInterface(RedirectViewActivity a) {
		activity = a;
	}

	@JavascriptInterface
	public final void processHTML(String result) {
		activity.postResult(result);
	}
}
