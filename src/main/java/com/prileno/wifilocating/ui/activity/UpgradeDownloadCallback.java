package com.prileno.wifilocating.ui.activity;

import android.content.Intent;
import android.net.Uri;

import com.prileno.wifilocating.download.DownloadListener2;
import com.prileno.wifilocating.download.DownloadTask;

/**
 * Progress of the upgrade download goes to the progress dialog; when it is done (onCompleted) the
 * installer is started for the downloaded file.
 */
final class UpgradeDownloadCallback implements DownloadListener2, Runnable {
	final AppUpgradeActivity activity;
	private volatile int progress;

	UpgradeDownloadCallback(AppUpgradeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancelled(DownloadTask task) {
	}

	@Override
	public final void onProgress(int progress) {
		// Called on the download thread; the dialog is updated on the UI thread (run).
		this.progress = progress;
		activity.runOnUiThread(this);
	}

	@Override
	public final void run() {
		activity.progressDialog.setProgress(progress);
	}

	@Override
	public final void onStarted(DownloadTask task) {
		// The task holds the file size, which the progress counts up to.
		activity.progressDialog.setMax(task.getTotalSize());
	}

	@Override
	public final void onError() {
		activity.progressDialog.dismiss();
	}

	@Override
	public final void onCompleted(DownloadTask task) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(task.getFile()), "application/vnd.android.package-archive");
		activity.startActivityForResult(intent, 123);
	}

	@Override
	public final void onVerifyFailed() {
	}
}
