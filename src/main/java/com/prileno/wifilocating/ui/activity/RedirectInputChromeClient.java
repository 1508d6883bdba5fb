/*
 * Chrome client for the redirect input WebView; its progress callback has an empty body, so load
 * progress causes no action here, and RedirectInputWebViewClient handles the progress bar.
 */
package com.prileno.wifilocating.ui.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class RedirectInputChromeClient extends WebChromeClient
{
	RedirectInputChromeClient(
		RedirectInputActivity activity)
	{
		this.inputActivity = activity;
	}

	/* (non-Javadoc)
	 * @see android.webkit.WebChromeClient#onProgressChanged(android.webkit.WebView, int)
	 */
	@Override
	public final void onProgressChanged(
		WebView view,
		int newProgress)
	{
	}

	private final RedirectInputActivity inputActivity;
}
