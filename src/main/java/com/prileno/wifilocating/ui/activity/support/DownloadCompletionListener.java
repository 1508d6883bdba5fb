/*
 * Waits for a download to finish and, once every file in names exists, marks the download done in
 * the owner's preferences and resets image loading.
 */
package com.prileno.wifilocating.ui.activity.support;

import android.content.SharedPreferences;

import com.prileno.wifilocating.download.DownloadListener2;
import com.prileno.wifilocating.download.DownloadTask;

/**
 * Only onCompleted does anything. All other download callbacks are ignored.
 */
final class DownloadCompletionListener implements DownloadListener2 {
    final String[] names;
    final AdLoader owner;

    DownloadCompletionListener(AdLoader adLoader, String[] names) {
        this.owner = adLoader;
        this.names = names;
    }

    @Override
    public final void onVerifyFailed() {
    }

    @Override
    public final void onError() {
    }

    @Override
    public final void onCompleted(DownloadTask result) {
        // If any named file is missing, nothing happens here, so down_completed stays as it was.
        if (AdLoader.allFilesExist(this.names)) {
            try {
                SharedPreferences prefs = this.owner.getPrefs();
                if (prefs != null) {
                    SharedPreferences.Editor editObj = prefs.edit();
                    // commit writes synchronously. Any exception here, including one from
                    // getPrefs, is swallowed, and resetImageLoading still runs afterwards.
                    editObj.putBoolean("down_completed", true);
                    editObj.commit();
                }
            } catch (Exception e) {
            }
            AdLoader.resetImageLoading();
        }
    }

    @Override
    public final void onProgress(int i) {
    }

    @Override
    public final void onCancelled(DownloadTask task) {
    }

    @Override
    public final void onStarted(DownloadTask result) {
    }
}
