/*
 * Moves the web activity's progress bar with the real page progress. At 100 it hides the bar and
 * ends the pull-to-refresh.
 */
package com.prileno.wifilocating.ui.activity;

import android.view.View;

import com.prileno.wifilocating.ui.support.ProgressListener2;

final class MyWebViewProgressListener extends ProgressListener2
{
	MyWebViewProgressListener(
		MyWebViewActivity activity)
	{
		this.webActivity = activity;
	}

	/* (non-Javadoc)
	 * @see com.prileno.wifilocating.ui.support.ProgressListener2#onProgress(int)
	 */
	@Override
	public final void onProgress(
		int scale)
	{
		// Real progress moves the bar only once it passes the simulated value stored by
		// MyWebViewScrollListener. With simulatedProgress at 40, a report of 30 leaves the bar
		// alone, while 55 sets it.
		if (scale > this.webActivity.simulatedProgress)
		{
			this.webActivity.progressBar.setProgress(scale);
		}
		// Any value under 100 keeps the bar visible.
		if (100 == scale)
		{
			this.webActivity.progressBar.setVisibility(View.GONE);
			this.webActivity.refreshContainer.completeRefresh();
		}
		else
		{
			this.webActivity.progressBar.setVisibility(View.VISIBLE);
		}
	}

	private final MyWebViewActivity webActivity;
}
