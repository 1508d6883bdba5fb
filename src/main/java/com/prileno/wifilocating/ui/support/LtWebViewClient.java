package com.prileno.wifilocating.ui.support;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Feeds page start and finish to ProgressSimulator and sends link clicks to the view's jsProxy.
 */
final class LtWebViewClient
    extends WebViewClient {

    LtWebViewClient(LtWebView webView) {
        super();
        this.webView = webView;
    }

    final LtWebView webView;

    public final void onPageFinished(WebView webview, String url) {
        ProgressSimulator.onPageFinished(url);
        
        super.onPageFinished(webview, url);
    }

    public final void onPageStarted(WebView webview, String url, Bitmap bitmap) {
        ProgressSimulator.onPageStarted(url);
       super.onPageStarted(webview, url, bitmap);
    }

    /**
     * On an error the page is stopped and cleared, and then the error page from the assets is
     * shown. Any failure to show it is ignored.
     */
    public final void onReceivedError(WebView webview, int errorcode, String description, String url) {
        webview.stopLoading();
        webview.clearView();
        try
        {
            webview.loadUrl(LtWebView.getErrorPageScript(webView));
        }
        catch(Exception localException) { }
        super.onReceivedError(webview, errorcode, description, url);
    }

    /**
     * Every URL is given to the view's jsProxy. Returning the default still lets the web view load it.
     */
    public final boolean shouldOverrideUrlLoading(WebView webview, String url) {
        webView.jsProxy.onLoadUrl(url);
        return super.shouldOverrideUrlLoading(webview, url);
    }
}
