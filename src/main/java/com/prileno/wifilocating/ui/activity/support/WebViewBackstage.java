package com.prileno.wifilocating.ui.activity.support;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.text.Html;
import android.util.AttributeSet;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Web view for pages loaded behind the scenes. Its clients record the last page event in reporter
 * and post page results to handler when one is set.
 */
public class WebViewBackstage extends WebView {
	/** Last page event: "onPageFinished" or "onReceivedError". */
	final StateReporter reporter = new StateReporter();
	/** Receives what 0 (page finished without error) and what 1 (error); may stay null. */
	Handler handler;

	public WebViewBackstage(Context context) {
		super(context);
	}

	public WebViewBackstage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setDefaultClient() {
		getSettings().setJavaScriptEnabled(true);
		setWebViewClient(new PageWebViewClient(this, (byte) 0));
		setWebChromeClient(new ProgressChromeClient(this, (byte) 0));
	}

	/**
	 * Calls a function of the loaded page by name.
	 */
	final void runCallback(String method) {
		if (!TextUtils.isEmpty(method)) {
			loadUrl("javascript:" + method + "();");
		}
	}

	/**
	 * Shows a JSON reply as indented text in the view; null shows "null".
	 */
	public static void showResult(JSONObject json, WebViewBackstage view) {
		String text;
		if (json == null) {
			text = "null";
		} else {
			try {
				text = json.toString(2);
			} catch (JSONException e) {
				text = json.toString();
			}
		}
		view.loadDataWithBaseURL(null, "<pre>" + Html.escapeHtml(text) + "</pre>", "text/html", "utf-8", null);
	}

	static final class StateReporter {
		private String state;

		final boolean isState(String name) {
			return name.equals(state);
		}

		final void setState(String name) {
			state = name;
		}
	}
}
