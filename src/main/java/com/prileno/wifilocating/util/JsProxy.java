package com.prileno.wifilocating.util;

/**
 * Local proxy of a web view: keeps the address the view loads last.
 */
public final class JsProxy {

    private volatile String url;

    public void onLoadUrl(String url) {
        this.url = url;
    }

    String getUrl() {
        return url;
    }
}
