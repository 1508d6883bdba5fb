package com.prileno.wifilocating.ui.activity;

import com.prileno.wifilocating.adwords.UpgradeInfo;
import com.prileno.wifilocating.download.DownloadListener2;
import com.prileno.wifilocating.download.DownloadTask;

final class DownloadCallback implements DownloadListener2
{
	final HomeActivity activity;

	UpgradeInfo info;

	public DownloadCallback(HomeActivity paramHomeActivity,
			UpgradeInfo info)
	{
		this.activity = paramHomeActivity;
		this.info = info;
	}

	@Override
	public final void onError()
	{
	}

	@Override
	public final void onStart(DownloadTask paramDownloadTask)
	{
	}

	@Override
	public final void onSuccess(DownloadTask paramDownloadTask)
	{
	}

	@Override
	public final void onPause(DownloadTask paramDownloadTask)
	{
		this.activity.handler.post(new ApplyDownloadRunnable(this,
				paramDownloadTask));
	}

	@Override
	public final void onCancel()
	{

	}

	@Override
	public final void onProgress(int paramInt)
	{

	}
}
