package com.prileno.wifilocating.ui.support;

import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Runs the access point's auto-login script on every page the portal shows.
 */
final class AutoLoginWebClient extends WebViewClient {
    final AutoLoginWebView owner;

    AutoLoginWebClient(AutoLoginWebView owner) {
        this.owner = owner;
    }

    @Override
    public final void onPageFinished(WebView webview, String url) {
        if (!TextUtils.isEmpty(owner.js) && !"about:blank".equals(url)) {
            owner.loadUrl("javascript:" + owner.js);
        }
    }
}
