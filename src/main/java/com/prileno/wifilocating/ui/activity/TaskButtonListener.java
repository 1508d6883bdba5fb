package com.prileno.wifilocating.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.model.DownloadTask;

import java.io.File;

/**
 * The "install" button of a finished download: starts the installer for its apk.
 */
final class TaskButtonListener implements View.OnClickListener {
	final DownloadManagerActivity activity;
	final DownloadTask task;
	final View item;

	TaskButtonListener(DownloadManagerActivity activity, DownloadTask task, View item) {
		this.activity = activity;
		this.task = task;
		this.item = item;
	}

	@Override
	public final void onClick(View v) {
		File file = task.getFilePath() == null ? null : new File(task.getFilePath());
		if (file == null || !file.exists()) {
			Toast.makeText(activity.getApplicationContext(), R.string.act_app_apk_not_found, Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		activity.startActivity(intent);
	}
}
