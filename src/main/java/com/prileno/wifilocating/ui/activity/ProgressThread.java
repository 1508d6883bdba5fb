package com.prileno.wifilocating.ui.activity;

import java.io.File;

import com.prileno.wifilocating.ui.support.HorizontalProgressDialog;

final class ProgressThread extends Thread
{
	final HomeActivity activity;

	final HorizontalProgressDialog dialog;

	final File apkFile;

	ProgressThread(HomeActivity paramHomeActivity,
			HorizontalProgressDialog paramHorizontalProgressDialog,
			File paramFile)
	{
		this.activity = paramHomeActivity;
		this.dialog = paramHorizontalProgressDialog;
		this.apkFile = paramFile;
	}

	@Override
	public final void run()
	{
		int i = 1;
		try
		{
			while (i <= 50)
			{
				this.activity.handler.post(new ProgressIncrementRunnable(this));
				Thread.sleep(50L);
				i++;
			}
			this.activity.handler.post(new ProgressFinishRunnable(this));
		} catch (Exception localException)
		{
			String tag = HomeActivity.tag;
			String msg = "" + localException.getMessage();
		}
	}
}
