package com.prileno.wifilocating.ui.support;

/**
 * Page events of a NewsWebView. The defaults do nothing.
 */
public abstract class BaseWebChromeClient {

	/**
	 * The web view's 0 to 100 load percentage.
	 */
	public void onProgressChanged(int newProgress) {
	}

	public void onPageFinished(String url) {
	}
}
