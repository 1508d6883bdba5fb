/*
 * Chrome client for a WebViewBackstage that ignores progress updates. Its byte constructor
 * parameter is unused and only separates the package-level constructor from the private one.
 */
package com.prileno.wifilocating.ui.activity.support;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ProgressChromeClient extends WebChromeClient 
{  
    final WebViewBackstage backstage;

	@Override
	public final void onProgressChanged(WebView view, int progress) 
    {
    }

	private ProgressChromeClient(WebViewBackstage backstage) {
		super();
		this.backstage = backstage;
	} 

	ProgressChromeClient(WebViewBackstage backstage, byte b) {
		this(backstage);
	}
}
