/*
 * Forwards each download progress value, unchanged, to the details screen's updateDownCount.
 */
package com.prileno.wifilocating.ui.activity;

import com.prileno.wifilocating.download.ProgressListener;

final class AppDetailsProgressListener implements ProgressListener {
    final AppDetailsActivity activity;

    AppDetailsProgressListener(AppDetailsActivity a) {
        activity = a;
    }

    /**
     * No thread switch happens here, so this runs on the caller's thread.
     */
    public final void onProgress(int progress) {
        activity.updateDownCount(progress);
    }
}
