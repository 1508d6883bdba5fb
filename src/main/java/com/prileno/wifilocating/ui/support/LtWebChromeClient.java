/*
 * Chrome client for an LtWebView. A popup window request gets a fresh WebView whose
 * PopupWebViewClient opens each URL in the view's browserClass activity. Load progress is passed
 * to the view's eventListener when one is set.
 */
package com.prileno.wifilocating.ui.support;

import android.content.Context;
import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class LtWebChromeClient
    extends WebChromeClient {

    LtWebChromeClient(LtWebView webView, Context context) {
        super();
        this.webView = webView;
        this.context = context;
    }
    final Context context;
    final LtWebView webView;

    public final boolean onCreateWindow(WebView webview, boolean dialog, boolean userGesture, Message resultMsg) {
        WebView popup = new WebView(webview.getContext());
        popup.setWebViewClient(new PopupWebViewClient(this));
        
        ((android.webkit.WebView.WebViewTransport)resultMsg.obj).setWebView(popup);
		// Sending the message after setting the popup on its WebViewTransport, and returning true,
		// tells WebView that a window was created.
		resultMsg.sendToTarget();
        return true;
    }

    public final void onProgressChanged(WebView webview, int progress) {
        if(webView.eventListener != null)
        {
            webView.eventListener.onProgress(progress);
        }
        
    }
}
