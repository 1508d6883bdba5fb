package com.prileno.wifilocating.ui.activity;

import com.prileno.wifilocating.ui.support.BaseAction;

/**
 * The what's-new dialog: upgrade starts the download (or the install of the apk already there),
 * cancel closes the screen.
 */
final class UpgradeDialogListener extends BaseAction {
	final AppUpgradeActivity activity;

	UpgradeDialogListener(AppUpgradeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onConfirm() {
		AppUpgradeActivity.startUpgradeDownload(activity, activity.upgradeInfo);
		return true;
	}

	@Override
	public final boolean onClose() {
		activity.finish();
		return true;
	}
}
