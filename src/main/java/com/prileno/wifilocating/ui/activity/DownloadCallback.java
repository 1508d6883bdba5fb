/*
 * A download listener for the upgrade APK that ignores every event except completion. On
 * completion it posts an ApplyDownloadRunnable to HomeActivity's handler, so the update dialog is
 * opened from that handler.
 */
package com.prileno.wifilocating.ui.activity;

import com.prileno.wifilocating.adwords.UpgradeInfo;
import com.prileno.wifilocating.download.DownloadListener2;
import com.prileno.wifilocating.download.DownloadTask;

final class DownloadCallback implements DownloadListener2
{
	final HomeActivity activity;

	/**
	 * Upgrade details passed on to the update dialog.
	 */
	UpgradeInfo info;

	public DownloadCallback(HomeActivity activity,
			UpgradeInfo info)
	{
		this.activity = activity;
		this.info = info;
	}

	@Override
	public final void onError()
	{
	}

	@Override
	public final void onCancelled(DownloadTask task)
	{
	}

	@Override
	public final void onStarted(DownloadTask task)
	{
	}

	@Override
	public final void onCompleted(DownloadTask task)
	{
		this.activity.handler.post(new ApplyDownloadRunnable(this,
				task));
	}

	@Override
	public final void onVerifyFailed()
	{

	}

	@Override
	public final void onProgress(int progress)
	{

	}
}
