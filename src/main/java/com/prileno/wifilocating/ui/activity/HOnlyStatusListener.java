package com.prileno.wifilocating.ui.activity;

import com.prileno.wifilocating.download.DownloadListener3;
import com.prileno.wifilocating.model.DownloadTask;

/**
 * Download state changes of the shown app (store-02 queue) refresh the button of
 * AppDetailsActivity_HOnly. DownloadNotifier calls it on the main thread.
 */
final class HOnlyStatusListener implements DownloadListener3 {
	final AppDetailsActivity_HOnly activity;

	HOnlyStatusListener(AppDetailsActivity_HOnly activity) {
		this.activity = activity;
	}

	public final void onQueued(DownloadTask task) { activity.refreshDownButton(); }

	public final void onDownloadStarted(DownloadTask task) { activity.refreshDownButton(); }

	public final void onDownloadPaused(DownloadTask task) { activity.refreshDownButton(); }

	public final void onDownloadCompleted(DownloadTask task) { activity.refreshDownButton(); }

	public final void onInstallStarted(DownloadTask task) { activity.refreshDownButton(); }

	public final void onInstallCompleted(DownloadTask task) { activity.refreshDownButton(); }

	public final void onRemoved(DownloadTask task) { activity.refreshDownButton(); }
}
