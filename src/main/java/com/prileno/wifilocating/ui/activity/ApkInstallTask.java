/*
 * A confirm-dialog action that, once the user confirms, hands the stored APK file to
 * HomeActivity.installApk and returns the base confirm result.
 */
package com.prileno.wifilocating.ui.activity;

import java.io.File;

import com.prileno.wifilocating.ui.support.BaseAction;

final class ApkInstallTask extends BaseAction
{
	final HomeActivity activity;

	final File file;

	ApkInstallTask(HomeActivity activity, File file)
	{
		this.activity = activity;
		this.file = file;
	}

	@Override
	public final boolean onConfirm()
	{
		HomeActivity.installApk(this.activity, this.file);
		return super.onConfirm();
	}
}
