/*
 * Sets up a WebView with JavaScript enabled, no saved form data and no scroll bars, collects
 * device parameters through the manager, and loads the manager's HTML page into it.
 */
package com.qq.ads.appwall;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;

public final class AppwallWebView extends WebView  {
	private String page;
	protected AppwallWebViewClient client;
	
	private AppwallManager manager;
	
	protected AppwallWebView(Context context, AppwallManager appwallInterface) {
		super(context);

		if (this.client == null) {
			this.client = new AppwallWebViewClient(appwallInterface);
		}

		manager = appwallInterface;
		
		setWebViewClient(this.client);

		WebSettings settings = getSettings();

		settings.setSupportMultipleWindows(false);

		settings.setSaveFormData(false);

		settings.setSavePassword(false);

		settings.setJavaScriptEnabled(true);

		setLayoutParams(new AbsoluteLayout.LayoutParams(-1, -1, 0, 0));

		setVerticalScrollBarEnabled(false);
		setHorizontalScrollBarEnabled(false);

		// Parameters are collected at construction, so they are already present when loadPage
		// first builds the page.
		manager.fillParams();
	}

	protected final void loadPage() {
		// The page is built once and cached, so later reloads reuse the parameters captured on the
		// first load.
		if (page == null)
			page = manager.buildPage();
		loadDataWithBaseURL("", page, "text/html", "utf-8", null);
	}

	// Events from the page are accepted but not acted upon.
	protected final synchronized void handleEvent(String event,
			String value) {
	}
}
