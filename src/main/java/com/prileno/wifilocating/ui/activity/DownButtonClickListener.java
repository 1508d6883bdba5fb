package com.prileno.wifilocating.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.prileno.wifilocating.download.AdPackageRegistry;
import com.prileno.wifilocating.model.AppInfo;
import com.prileno.wifilocating.model.DownloadTask;

import java.io.File;

/**
 * The button of the app details screen, by the app's state: open, install, pause or download.
 */
final class DownButtonClickListener implements View.OnClickListener {
	final AppDetailsActivity activity;

	DownButtonClickListener(AppDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Activity host = activity;
		AdPackageRegistry registry = activity.downloadManager;
		AppInfo appInfo = activity.appInfo;
		switch (registry.getAppStatus(appInfo)) {
		case HasInstalledCurrentVersion:
			Intent launch = host.getPackageManager().getLaunchIntentForPackage(appInfo.getPackageName());
			if (launch != null) {
				host.startActivity(launch);
			}
			break;
		case HasDownload:
			DownloadTask task = registry.getDownloadedTask(appInfo);
			Intent install = new Intent(Intent.ACTION_VIEW);
			install.setDataAndType(Uri.fromFile(new File(task.getFilePath())), "application/vnd.android.package-archive");
			host.startActivity(install);
			break;
		case IsDownloading:
		case InDownloadQueue:
			registry.pause(appInfo.getAppId());
			break;
		case NotDownload:
			registry.download(appInfo);
			break;
		}
		activity.refreshDownButton();
	}
}
