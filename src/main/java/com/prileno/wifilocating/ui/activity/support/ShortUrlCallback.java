package com.prileno.wifilocating.ui.activity.support;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.util.DensityUtils;

import java.io.File;

import org.json.JSONObject;

/**
 * Runs on the main thread with the result of one ShortUrlThread.
 */
final class ShortUrlCallback implements Runnable {
    final ShortUrlThread fetchThread;
    final String shortUrl;
    /** The worker's shortening reply, which may also carry "adMsg"; null when it failed. */
    final JSONObject json;

    ShortUrlCallback(ShortUrlThread fetchThread, String shortUrl, JSONObject json) {
        super();
        this.fetchThread = fetchThread;
        this.shortUrl = shortUrl;
        this.json = json;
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
        ShareHelper helper = fetchThread.owner;
        String url = shortUrl;
        String title = fetchThread.title;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        if (json != null && json.has("adMsg")) {
            String adMsg = json.optString("adMsg", "");
            // "{title}" in the server message is replaced with the page title.
            adMsg = adMsg.replace("{title}", title == null ? "" : title);
            if (!TextUtils.isEmpty(adMsg))
                intent.putExtra(Intent.EXTRA_TEXT, adMsg);
            else
                intent.putExtra(Intent.EXTRA_TEXT, (new StringBuilder()).append(helper.activity.getString(R.string.browser_share_title_append))
                        .append(" ").append(url).toString());
        } else {
            if (!TextUtils.isEmpty(title)) {
                intent.putExtra(Intent.EXTRA_TEXT, (new StringBuilder()).append("[").append(title).append("]").
                                append(helper.activity.getString(R.string.browser_share_title_append)).append(" ").append(url).toString());
            } else {
                intent.putExtra(Intent.EXTRA_TEXT, (new StringBuilder()).append(helper.activity.getString(R.string.browser_share_title_append))
                        .append(" ").append(url).toString());
            }
        }
        // Attach a screenshot of the page when one can be taken
        File file;
        // Browser pages are captured only when hasCustomView is set; web views only after they
        // have fully loaded and are shown.
        if (helper.fromBrowser) {
            if (helper.hasCustomView && helper.captureAndSave()) {
                file = new File((new StringBuilder()).append(Environment.getExternalStorageDirectory()).
                        append("/").append("thumbnail.png").toString());
                if (file.exists())
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            }
        } else if (helper.webView.getProgress() == 100 && helper.webView.isShown() && helper.captureAndSave()) {
            file = new File((new StringBuilder()).append(Environment.getExternalStorageDirectory()).
                    append("/").append("thumbnail.png").toString());
            if (file.exists())
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        }
        DensityUtils.startChooser(helper.activity, intent, helper.activity.getString(R.string.browser_choosertitle_sharevia));
    }
}
