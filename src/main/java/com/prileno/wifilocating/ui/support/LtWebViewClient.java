package com.prileno.wifilocating.ui.support;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Feeds page start and finish to ProgressSimulator and sends link clicks to the view's jsProxy.
 */
final class LtWebViewClient
    extends WebViewClient {

    LtWebViewClient(LtWebView icswebview) {
        super();
        webView = icswebview;
    }

    final LtWebView webView;

    public final void onPageFinished(WebView webview, String url) {
        ProgressSimulator.onPageFinished(url);
        
        super.onPageFinished(webview, url);
        if(webView.eventListener != null)
        {
            ProgressListener2 listener = webView.eventListener;
        }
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
        String errorInfo =(new StringBuilder("onReceivedError: ")).append(url).toString();
        webview.stopLoading();
        webview.clearView();
        try
        {
            String s1 = LtWebView.getErrorPageScript(webView);
            webview.loadUrl(s1);
        }
        catch(Exception localException) { }
        if(webView.eventListener != null)
        {
            ProgressListener2 listener = webView.eventListener;
        }
        super.onReceivedError(webview, errorcode, description, url);
    }

    /**
     * Every URL is given to the view's jsProxy. Returning the default still lets the web view load it.
     */
    public final boolean shouldOverrideUrlLoading(WebView webview, String url) {
        String s1 =(new StringBuilder("shouldOverrideUrlLoading")).append(webview.getUrl()).append(", ").append(url).toString();
        webView.jsProxy.onLoadUrl(url);
        return super.shouldOverrideUrlLoading(webview, url);
    }
}
