/*
 * Opens the non-empty "url" query value with a VIEW intent from the page's context.
 */
package com.qq.e.ads;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.qq.e.comm.AdPage;
import com.qq.e.comm.UrlHandler;

public final class OpenUrlHandler implements UrlHandler {

	@Override
	public final void handle(Uri uri, AdPage adPage, WebView view) {
		String url = uri.getQueryParameter("url");
		if(DownloadHandler.DownloadTask.isNotEmpty(url)){
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri download = Uri.parse(url);
			intent.setData(download);
			adPage.getContext().startActivity(intent);
		}
	}

}
