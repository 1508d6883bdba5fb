package com.prileno.wifilocating.ui.support;

import android.webkit.JavascriptInterface;

/**
 * The "WKclient" object of the auto-login view. The portal script reports its steps as status
 * messages (what 3..6 of RedirectAutoLoginHandler) and gets the access point data back by naming
 * a page function, which is then called with the JSON on the main thread.
 */
final class JsInterface {
    final AutoLoginWebView view;

    JsInterface(AutoLoginWebView view) {
        this.view = view;
    }

    @JavascriptInterface
    public void sendMessage(int what, String msg) {
        AutoLoginWebView.sendMessage(view, what, msg);
    }

    @JavascriptInterface
    public void getApData(String callback) {
        AutoLoginWebView.postString(view, callback + "(" + view.apData.toString() + ");");
    }

    @JavascriptInterface
    public void getJsData(String callback) {
        AutoLoginWebView.postString(view, callback + "(" + view.jsData.toString() + ");");
    }
}
