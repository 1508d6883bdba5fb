/*
 * Download progress callback for AppWallActivity_HOnly that forwards each count to updateBadge and
 * keeps no state.
 */
package com.prileno.wifilocating.ui.activity;

import com.prileno.wifilocating.download.ProgressListener;

final class HOnlyProgressListener implements ProgressListener {
	final AppWallActivity_HOnly activity;

	HOnlyProgressListener(AppWallActivity_HOnly activity) {
		this.activity = activity;
	}

	public final void onProgress(int downloadingCount) {
		activity.updateBadge(downloadingCount);
	}
}
