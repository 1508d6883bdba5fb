/*
 * Passes each download progress callback's count straight to AppWallActivity.updateDownCount,
 * keeping no state of its own.
 */
package com.prileno.wifilocating.ui.activity;

import com.prileno.wifilocating.download.ProgressListener;

final class AppWallProgressListener implements ProgressListener {
	final AppWallActivity activity;

	AppWallProgressListener(AppWallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgress(int downloadingCount) {
		activity.updateDownCount(downloadingCount);
	}
}
