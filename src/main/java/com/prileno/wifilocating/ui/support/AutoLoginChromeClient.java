package com.prileno.wifilocating.ui.support;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Answers the portal's JS dialogs without UI so the hidden login goes on; in debug mode they are
 * shown as usual.
 */
final class AutoLoginChromeClient extends WebChromeClient {
    final AutoLoginWebView owner;

    AutoLoginChromeClient(AutoLoginWebView owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onJsAlert(WebView webview, String url, String message, JsResult result) {
        if (AutoLoginWebView.debugMode) {
            return false;
        }
        result.confirm();
        return true;
    }

    @Override
    public final boolean onJsConfirm(WebView webview, String url, String message, JsResult result) {
        if (AutoLoginWebView.debugMode) {
            return false;
        }
        result.confirm();
        return true;
    }
}
