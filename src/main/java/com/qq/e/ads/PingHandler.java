/*
 * Starts a PingThread on the "url" query value when it is non-empty, leaving the page untouched.
 */
package com.qq.e.ads;

import android.net.Uri;
import android.webkit.WebView;

import com.qq.e.comm.AdPage;
import com.qq.e.comm.PingThread;
import com.qq.e.comm.UrlHandler;

public final class PingHandler implements UrlHandler {

	@Override
	public final void handle(Uri uri, AdPage adPage, WebView view) {

		String url = uri.getQueryParameter("url");
		if(DownloadHandler.DownloadTask.isNotEmpty(url)){
			new PingThread(url, false).start();
		}
	}

}
