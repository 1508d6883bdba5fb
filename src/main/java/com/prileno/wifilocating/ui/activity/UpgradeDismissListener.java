package com.prileno.wifilocating.ui.activity;

import android.content.DialogInterface;

import com.prileno.wifilocating.net.UpdateInfo;

/**
 * The screen only hosts the upgrade dialogs, so it closes with the progress dialog.
 */
final class UpgradeDismissListener implements DialogInterface.OnDismissListener {
	final AppUpgradeActivity activity;
	final UpdateInfo info;

	UpgradeDismissListener(AppUpgradeActivity activity, UpdateInfo info) {
		this.activity = activity;
		this.info = info;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		activity.finish();
	}
}
