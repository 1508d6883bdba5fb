package com.prileno.wifilocating.ui.activity;

import com.prileno.wifilocating.download.AppStateListener;
import com.prileno.wifilocating.model.DownloadTask;

/**
 * Download state changes of the shown app refresh the button of the app details screen.
 */
final class DetailStatusListener implements AppStateListener {
	final AppDetailsActivity activity;

	DetailStatusListener(AppDetailsActivity activity) {
		this.activity = activity;
	}

	// Listeners are called from the download threads, so the button is refreshed on the UI thread.
	private void refresh() {
		activity.runOnUiThread(new DetailButtonRefreshRunnable(this));
	}

	public final void onAppAdded(DownloadTask app) { refresh(); }

	public final void onAppProgress(DownloadTask app, int value) { }

	public final void onAppStarted(DownloadTask app) { refresh(); }

	public final void onAppPaused(DownloadTask app) { refresh(); }

	public final void onAppFinished(DownloadTask app) { refresh(); }

	public final void onAppInstalled(DownloadTask app) { refresh(); }

	public final void onAppFailed(DownloadTask app) { refresh(); }

	public final void onAppVerifyFailed(DownloadTask app) { refresh(); }

	public final void onAppCancelled(DownloadTask app) { refresh(); }

	public final void onAppRemoved(DownloadTask app) { refresh(); }
}
