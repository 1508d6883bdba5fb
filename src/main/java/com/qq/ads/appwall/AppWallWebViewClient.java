/*
 * Intercepts every navigation in the app wall WebView. A URL with the "gdtmsg" scheme and an empty
 * authority counts as a page message. It is echoed back to the page's GDTMOB.receiveMessage
 * function and dispatched by its path to a handler in routes. For example, the path /download_sys
 * goes to AppDownloadHandler. Any other URL is opened outside the WebView with a VIEW intent. The
 * handlers are created once per client, so state such as AppDownloadHandler's detection flag
 * persists across messages.
 */
package com.qq.ads.appwall;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qq.e.ads.LogHandler;
import com.qq.e.comm.AdLogHandler;
import com.qq.e.comm.AppStatusHandler;
import com.qq.e.comm.DownloadHandler;
import com.qq.e.comm.InstallAppHandler;
import com.qq.e.comm.MessageHandler;
import com.qq.e.comm.StartAppHandler;

import java.util.HashMap;
import java.util.Map;

public final class AppWallWebViewClient extends WebViewClient {

	private AppWallController owner;

	protected Map<String, MessageHandler> routes;

	protected AppWallWebViewClient(AppWallController appwall) {
		owner = appwall;
		routes = new HashMap<String, MessageHandler>();
		// Config values are read once here, so later config changes do not reach existing
		// handlers.
		routes.put("/ping", new PingHandler(appwall.getStore().getAdShowToUser()));
		routes.put("/download_sys", new AppDownloadHandler(appwall.getStore().getNoDetectDownload()));
		routes.put("/download", new DownloadHandler());
		routes.put("/installapp", new InstallAppHandler());
		routes.put("/appsinfo", new AppsInfoHandler());
		routes.put("/appstatus", new AppStatusHandler());
		routes.put("/startapp", new StartAppHandler());
		routes.put("/reloadpage", new ReloadPageHandler());
		routes.put("/loadurl", new LoadUrlHandler());
		routes.put("/website", new UrlClickHandler());
		routes.put("/log", new LogHandler());
		routes.put("/adlog", new AdLogHandler());
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// A load error makes the controller build a new web view before the default handling runs.
		owner.createWebView();
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		try {
			Uri uri = Uri.parse(url);
			boolean jsInvoke = false;
			if (uri != null && uri.isHierarchical()) {
				boolean isProperProtocol = uri.getScheme().equals("gdtmsg");
				jsInvoke = isProperProtocol && uri.getAuthority().equals("");
			}
			// Backslashes are escaped before quotes so the added escapes are not doubled; for
			// example, it's becomes it\'s inside the JavaScript string.
			if (jsInvoke) {
				// 转义后再放入JS字符串，避免链接中的引号破坏脚本
				String escaped = url.replace("\\", "\\\\").replace("'", "\\'");
				view.loadUrl("javascript:GDTMOB.receiveMessage('" + escaped + "')");
				final String route = uri.getPath();
				// A message with an unknown path is still echoed to the page, but no handler runs.
				MessageHandler action = routes.get(route);
				if (action != null) {
					action.handle(uri, owner, view);
				}
			} else {
				Intent jumpIntent = new Intent();
				jumpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				jumpIntent.setAction("android.intent.action.VIEW");
				Uri uri2 = uri;
				jumpIntent.setData(uri2);
				owner.getActivity().startActivity(jumpIntent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns true on every path, including after an exception, so the WebView itself never
		// loads an intercepted URL.
		return true;
	}
}
