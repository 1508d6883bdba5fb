package com.prileno.wifilocating.ui.activity;

import com.prileno.wifilocating.download.DownloadManager2;
import com.prileno.wifilocating.net.UpdateInfo;
import com.prileno.wifilocating.ui.support.BaseAction;

/**
 * The one button of the download progress dialog (the ok slot, labelled cancel) stops the download
 * and its notification.
 */
final class UpgradeCancelListener extends BaseAction {
	final AppUpgradeActivity activity;
	final UpdateInfo info;

	UpgradeCancelListener(AppUpgradeActivity activity, UpdateInfo info) {
		this.activity = activity;
		this.info = info;
	}

	@Override
	public final boolean onConfirm() {
		DownloadManager2.getInstance(activity.getApplicationContext()).stopDownload(info.downloadUrl);
		AppUpgradeActivity.cancelNotification(activity);
		return true;
	}
}
