package com.prileno.wifilocating.ui.activity.support;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.adwords.RemoteCalls;
import com.prileno.wifilocating.util.DensityUtils;

import java.io.File;

import org.json.JSONObject;

/**
 * Runs on the main thread with the result of one ShortUrlThread.
 */
final class ShortUrlCallback implements Runnable {
    final ShortUrlThread fetchThread;
    final String shortUrl;

    ShortUrlCallback(ShortUrlThread shorturlthread, String s) {
        super();
        fetchThread = shorturlthread;
        shortUrl = s;
    }

    public final void run() {
        Log.d("debug", (new StringBuilder()).append("url: ").append(shortUrl).toString());
        // Ignore results of cancelled or superseded requests
        if (fetchThread.owner.cancelled) return;
        // Results from requests older than the latest one are ignored.
        if (fetchThread.requestId != fetchThread.owner.requestId) {
            return;
        }
        fetchThread.owner.loadingDialog.dismiss();
        ShareHelper sharehelper = fetchThread.owner;
        String s = shortUrl;
        String s1 = fetchThread.title;
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("image/*");
        // Shortens the URL a second time, on the main thread, this time to read "adMsg".
        JSONObject jsonobject = RemoteCalls.shortUrl(s);
        if (jsonobject != null)
            s = jsonobject.optString("shorturl", s);
        if (jsonobject != null && jsonobject.has("adMsg")) {
            String adMsg = jsonobject.optString("adMsg", "");
            // "{title}" in the server message is replaced with the page title.
            adMsg = adMsg.replace("{title}", s1 == null ? "" : s1);
            if (!TextUtils.isEmpty(adMsg))
                intent.putExtra("android.intent.extra.TEXT", adMsg);
            else
                intent.putExtra("android.intent.extra.TEXT", (new StringBuilder()).append(sharehelper.activity.getString(R.string.browser_share_title_append))
                        .append(" ").append(s).toString());
        } else {
            if (!TextUtils.isEmpty(s1)) {
                intent.putExtra("android.intent.extra.TEXT", (new StringBuilder()).append("[").append(s1).append("]").
                                append(sharehelper.activity.getString(R.string.browser_share_title_append)).append(" ").append(s).toString());
            } else {
                intent.putExtra("android.intent.extra.TEXT", (new StringBuilder()).append(sharehelper.activity.getString(R.string.browser_share_title_append))
                        .append(" ").append(s).toString());
            }
        }
        // Attach a screenshot of the page when one can be taken
        File file;
        // Browser pages are captured only when hasCustomView is set; web views only after they
        // have fully loaded and are shown.
        if (sharehelper.fromBrowser) {
            if (sharehelper.hasCustomView && sharehelper.captureAndSave()) {
                file = new File((new StringBuilder()).append(Environment.getExternalStorageDirectory()).
                        append("/").append("thumbnail.png").toString());
                if (file.exists())
                    intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(file));
            }
        } else if (sharehelper.webView.getProgress() == 100 && sharehelper.webView.isShown() && sharehelper.captureAndSave()) {
            file = new File((new StringBuilder()).append(Environment.getExternalStorageDirectory()).
                    append("/").append("thumbnail.png").toString());
            if (file.exists())
                intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(file));
        }
        DensityUtils.startChooser(sharehelper.activity, intent, sharehelper.activity.getString(R.string.browser_choosertitle_sharevia));
    }
}
