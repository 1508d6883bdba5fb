package com.prileno.wifilocating.ui.activity.support;

import org.json.JSONObject;

import com.prileno.wifilocating.adwords.RemoteCalls;

/**
 * Runs the network shortening off the main thread and posts the result back through the helper's
 * main-looper handler.
 */
final class ShortUrlThread extends Thread {
    final int requestId;
    final ShareHelper owner;
    final String title;

    ShortUrlThread(ShareHelper sharehelper, int i, String s) {
        super();
        owner = sharehelper;
        requestId = i;
        title = s;
    }

    public final void run() {
        String url = owner.pendingUrl;
        JSONObject jsonobject = RemoteCalls.shortUrl(url);
        if (jsonobject != null)
            url = jsonobject.optString("shorturl", url);
        owner.handler.post(new ShortUrlCallback(this, url, jsonobject));
    }
}
