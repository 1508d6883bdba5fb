package com.prileno.wifilocating.ui.activity;

import java.io.File;

import com.prileno.wifilocating.ui.support.BaseAction;

final class ApkInstallTask extends BaseAction
{
	final HomeActivity activity;

	final File file;

	ApkInstallTask(HomeActivity paramHomeActivity, File paramFile)
	{
		this.activity = paramHomeActivity;
		this.file = paramFile;
	}

	@Override
	public final boolean onConfirm()
	{
		HomeActivity.installApk(this.activity, this.file);
		return super.onConfirm();
	}
}
