package com.prileno.wifilocating.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;

import org.json.JSONArray;

/**
 * The in-app browser with the page bridge: besides browsing (MyWebViewActivity), a page may ask
 * the app for its info, to log in, to open the cloud backup, to show or hide the toolbar, to
 * switch zoom, to share a text or to close the window (WebBridgeHandler).
 */
public class WebViewBrowserActivity extends MyWebViewActivity {

	/** the name under which pages reach the bridge */
	static final String BRIDGE_NAME = "WkBridge";

	/** whether page requests are carried out */
	boolean userOpEnabled = true;
	/** the page asked to be told of URLs with these features */
	boolean targetEnabled = false;
	JSONArray targetFeatures = new JSONArray();
	/** script run after a login the page asked for */
	String registerCallback;
	Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (webView == null) {
			return;
		}
		handler = new BrowserHandler(this);
		webView.addJavascriptInterface(new WebBridgeHandler(this), BRIDGE_NAME);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// request 1 is the login a page asked for; LoginWoaActivity answers 9 once logged in
		if (requestCode == 1 && resultCode == 9 && !TextUtils.isEmpty(registerCallback)) {
			webView.loadUrl(registerCallback);
			registerCallback = null;
		}
	}

	final void setToolbarVisible(boolean visible) {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar == null) {
			return;
		}
		if (visible) {
			actionBar.show();
		} else {
			actionBar.hide();
		}
	}

	final void closeWindow() {
		finish();
	}

	/** what 0: the page asked for the cloud backup of saved networks */
	static final class BrowserHandler extends Handler {
		final WebViewBrowserActivity activity;

		BrowserHandler(WebViewBrowserActivity a) {
			activity = a;
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				activity.startActivity(new Intent(activity, CloudSyncActivity.class));
			}
		}
	}
}
