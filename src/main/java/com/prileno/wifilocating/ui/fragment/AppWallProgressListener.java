/*
 * Forwards each progress value reported by a download, unchanged, to
 * AppWallFragment.updateDownloadCount, and keeps no state of its own.
 */
package com.prileno.wifilocating.ui.fragment;

import com.prileno.wifilocating.download.ProgressListener;

// task 监听器
final class AppWallProgressListener implements ProgressListener {
    AppWallProgressListener(AppWallFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onProgress(int progress) {
        owner.updateDownloadCount(progress);
    }

    final AppWallFragment owner;
}
