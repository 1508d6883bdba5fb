package com.prileno.wifilocating.ui.activity.support;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.ui.support.RotateProgressDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Builds a share intent with a shortened URL and, where possible, a screenshot saved as
 * thumbnail.png on external storage.
 */
public final class ShareHelper {
    WebView			webView;
    private com.android.browser.cu	browserView;
    RotateProgressDialog	loadingDialog;
    ActionBarActivity	activity;
    Handler 			handler;
    private final String 		thumbnailName 		= "thumbnail.png";
    /**
     * Set to true by the dialog's cancel listener; a pending result is then dropped.
     */
    boolean 			cancelled 			= false;
    /**
     * Counts 1..999 and wraps to 1; only the callback whose id matches the latest request is used.
     */
    int 				requestId 			= 0;
    boolean 			fromBrowser 		= false;
    private RelativeLayout			container 			= null;
    boolean 			hasCustomView 		= false;
    private String 		pendingTitle;
    String 		pendingUrl;

    public ShareHelper(ActionBarActivity mActivity) {
        super();
        activity = mActivity;
        handler = new Handler(Looper.getMainLooper());
        loadingDialog = new RotateProgressDialog(activity);
    }

    /**
     * Works only after one of the share methods has set fromBrowser and the view or container that
     * the branch uses.
     */
    final boolean captureAndSave() {
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        // Crop off the action bar and the bottom bar
        final Bitmap bm_content;
        if (fromBrowser) {
            // The crop starts 50 px below the action bar and also removes the bottom bar height;
            // e.g. with a 1280 px view, a 96 px bar and a 100 px bottom bar, it keeps 1034 px
            // starting at y=146.
            bm_content = Bitmap.createBitmap(bitmap, 0, activity.getSupportActionBar().getHeight() + 50, view.getWidth(), view.getHeight() - activity.getSupportActionBar().getHeight() - 50 - ((com.android.browser.y) browserView).a());
        } else
            bm_content = Bitmap.createBitmap(bitmap, 0, activity.getSupportActionBar().getHeight() + 50, view.getWidth(), view.getHeight() - activity.getSupportActionBar().getHeight() - 50 - container.getHeight());
        return saveThumbnail(bm_content);
    }

    /**
     * Returns false when storage is not mounted or writing fails; an older file is deleted first.
     */
    private static boolean saveThumbnail(Bitmap bitmap) {
        boolean bool_save = false;
        if (Environment.getExternalStorageState().equals("mounted")) {
            File file = new File((new StringBuilder()).append(Environment.getExternalStorageDirectory().getAbsolutePath()).append("/").append("thumbnail.png").toString());
            if (file.exists())
                file.delete();
            try {
                FileOutputStream fileoutputstream = new FileOutputStream(file);
                try {
                    // PNG is lossless, so the quality value 90 has no effect.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, fileoutputstream);
                    fileoutputstream.flush();
                } finally {
                    fileoutputstream.close();
                }
                bool_save = true;
            } catch (FileNotFoundException filenotfoundexception) {
                filenotfoundexception.printStackTrace();
            } catch (IOException ioexception) {
                ioexception.printStackTrace();
            }
        }
        return bool_save;
    }

    /**
     * Each call cancels earlier requests by raising requestId and resetting the cancel flag.
     */
    private void startShortUrlFetch(String mPendingUrl, String mPendingTitle) {
        pendingUrl = mPendingUrl;
        pendingTitle = mPendingTitle;
        cancelled = false;
        loadingDialog.setTitleText(activity.getString(R.string.browser_share_other_title)).
                setMessage(activity.getString(R.string.browser_share_other_message)).show();
        loadingDialog.setCancelable(true);
        loadingDialog.setOnCancelListener(new ShareCancelListener(this));
        requestId++;
        if (requestId > 999)
            requestId = 1;
        new ShortUrlThread(this, requestId, mPendingTitle).start();
    }

    public final void shareFromView(RelativeLayout relativeLayout, WebView mWebView, String mPendingUrl, String mPendingTitle) {
        fromBrowser = false;
        container = relativeLayout;
        webView = mWebView;
        startShortUrlFetch(mPendingUrl, mPendingTitle);
    }

    public final void shareFromBrowser(com.android.browser.cu cuview, boolean mHasCustomView, String mPendingUrl, String mPendingTitle) {
        fromBrowser = true;
        browserView = cuview;
        hasCustomView = mHasCustomView;
        startShortUrlFetch(mPendingUrl, mPendingTitle);
    }

}
