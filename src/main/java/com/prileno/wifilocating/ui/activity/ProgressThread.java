/*
 * Animates a horizontal progress dialog before an APK install. It posts fifty increments of 2 to
 * HomeActivity's handler, 50 ms apart, and then posts the step that closes the dialog and installs
 * the file.
 */
package com.prileno.wifilocating.ui.activity;

import java.io.File;

import com.prileno.wifilocating.ui.support.HorizontalProgressDialog;

final class ProgressThread extends Thread
{
	final HomeActivity activity;

	final HorizontalProgressDialog dialog;

	final File apkFile;

	ProgressThread(HomeActivity activity,
			HorizontalProgressDialog dialog,
			File apkFile)
	{
		this.activity = activity;
		this.dialog = dialog;
		this.apkFile = apkFile;
	}

	@Override
	public final void run()
	{
		int i = 1;
		// If the sleep is interrupted, the exception is swallowed and the install step is never
		// posted.
		try
		{
			while (i <= 50)
			{
				this.activity.handler.post(new ProgressIncrementRunnable(this));
				Thread.sleep(50L);
				i++;
			}
			this.activity.handler.post(new ProgressFinishRunnable(this));
		} catch (Exception e)
		{
		}
	}
}
