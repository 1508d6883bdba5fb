/*
 * Handles WebView download requests by opening the URL with an ACTION_VIEW intent instead of
 * downloading in place. The user agent, disposition, MIME type and length are not used.
 */
package com.prileno.wifilocating.ui.support;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;
import android.webkit.WebView;

final class DownloadStartListener
    implements DownloadListener {

    final Context context;
    final WebView webView;

    DownloadStartListener(WebView webView, Context context) {
        super();
        this.webView = webView;
        this.context = context;
    }

    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long length) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // FLAG_ACTIVITY_NEW_TASK lets the start succeed even when the context is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
