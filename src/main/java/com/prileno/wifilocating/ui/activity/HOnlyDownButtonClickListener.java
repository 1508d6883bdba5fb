package com.prileno.wifilocating.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.prileno.wifilocating.download.DownloadManagerService;
import com.prileno.wifilocating.model.AppInfo;

import java.io.File;

/**
 * The button of AppDetailsActivity_HOnly, by the app's state in the store-02 queue: open, install or
 * download. A running or queued download goes on, as on the store-02 grid.
 */
final class HOnlyDownButtonClickListener implements View.OnClickListener {
	final AppDetailsActivity_HOnly activity;

	HOnlyDownButtonClickListener(AppDetailsActivity_HOnly activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		DownloadManagerService service = activity.downloadService;
		AppInfo appInfo = activity.appInfo;
		switch (service.getInstallState(appInfo)) {
		case HasInstalledCurrentVersion:
			Intent launch = activity.getPackageManager().getLaunchIntentForPackage(appInfo.getPackageName());
			if (launch != null) {
				activity.startActivity(launch);
			}
			break;
		case HasDownload:
			Intent install = new Intent(Intent.ACTION_VIEW);
			install.setDataAndType(Uri.fromFile(new File(service.findDownloaded(appInfo).getFilePath())),
					"application/vnd.android.package-archive");
			activity.startActivity(install);
			break;
		case NotDownload:
			service.addTask(appInfo);
			break;
		default:
			break;
		}
		activity.refreshDownButton();
	}
}
