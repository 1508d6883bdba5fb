package com.prileno.wifilocating.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.net.URL;

/**
 * The object pages reach as "WiFikey". Links a page hands over open in the browser activity set
 * with setBrowserClass.
 */
public final class WebJsBridge {

    private final Context context;
    private JsProxy jsProxy;
    private Class<?> browserClass;

    public WebJsBridge(Context context, WebView webView, ViewCallbackBase callback) {
        this.context = context;
    }

    public void setJsProxy(JsProxy jsProxy) {
        this.jsProxy = jsProxy;
    }

    public void setBrowserClass(Class<?> browserClass) {
        this.browserClass = browserClass;
    }

    /** Opens url, taken relative to the page's address, in the browser activity. */
    @JavascriptInterface
    public void openOrBrowse(String url) {
        String target = url;
        try {
            if (jsProxy != null && jsProxy.getUrl() != null) {
                target = new URL(new URL(jsProxy.getUrl()), url).toString();
            }
        } catch (Exception e) {
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(target));
        if (browserClass != null) {
            intent.setClass(context, browserClass);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
