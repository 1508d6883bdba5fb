package com.prileno.wifilocating.ui.activity.support;

import android.content.Context;
import android.os.Handler;
import android.webkit.WebView;

/**
 * Hidden web view that follows a portal's redirect, retries the auto-login script on each page and
 * reports to handler (what 0) when the portal check page is reached.
 */
public class FakeRedirectWebView extends WebView {
	/** True while a portal check is pending. */
	boolean waitingForCheck;
	Handler handler;
	/** Number of times the auto-login script was run on the current flow. */
	int jsTryTimes;
	/** javascript: URL that defines wifilocating_init_autoLogin; may be empty. */
	String autoLoginScript;

	public FakeRedirectWebView(Context context) {
		super(context);
		getSettings().setJavaScriptEnabled(true);
		setWebViewClient(new FakeRedirectWebViewClient(this, (byte) 0));
		setWebChromeClient(new FakeRedirectChromeClient(this, (byte) 0));
	}

	/**
	 * The check page was reached, so no check is pending any more.
	 */
	final void endCheck() {
		waitingForCheck = false;
	}

	/**
	 * Ends the flow: stops loading and resets the retry count.
	 */
	final void finishLoading() {
		stopLoading();
		jsTryTimes = 0;
	}
}
