package com.prileno.wifilocating.ui.activity.support;

import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * WebView chrome client that answers JS dialogs without showing any UI.
 */
final class FakeRedirectChromeClient extends WebChromeClient {
    final FakeRedirectWebView owner;

    private FakeRedirectChromeClient(FakeRedirectWebView fakeredirectwebview) {
        super();
        owner = fakeredirectwebview;
    }

    FakeRedirectChromeClient(FakeRedirectWebView fakeredirectwebview, byte byte0) {
        this(fakeredirectwebview);
    }

    @Override
    public final boolean onJsAlert(WebView webview, String url,
                                   String message, JsResult result) {
        // Alerts are confirmed at once so the page goes on running.
        result.confirm();
        return true;
    }

    @Override
    public final boolean onJsConfirm(WebView webview, String url,
                                     String message, JsResult result) {
        // Returning true without confirm or cancel leaves the confirm pending.
        return true;
    }

    @Override
    public final boolean onJsPrompt(WebView webview, String url,
                                    String message, String defaultValue, JsPromptResult result) {
        // The prompt result is likewise never completed.
        return true;
    }

}
