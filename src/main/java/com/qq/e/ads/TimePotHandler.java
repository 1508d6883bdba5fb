/*
 * On the first call per handler instance, passes [0, initTime, 0, loadTime] to GDTMOB.timepot in
 * the given view; later calls do nothing.
 */
package com.qq.e.ads;

import android.net.Uri;
import android.webkit.WebView;

import com.qq.e.comm.AdPage;
import com.qq.e.comm.UrlHandler;

public final class TimePotHandler implements UrlHandler {
	private boolean loaded = false;

	@Override
	public final void handle(Uri uri, AdPage adPage, WebView view) {
		// The view must be non-null, since loadUrl is called on it.
		if(!loaded){
			StringBuilder sb = new StringBuilder();
			sb.append("GDTMOB.timepot([0,").append(AdStats.initTime + ",").append("0," + AdStats.loadTime).append("])");
			view.loadUrl("javascript:" + sb.toString());
			loaded = true;
		}
	}

}
