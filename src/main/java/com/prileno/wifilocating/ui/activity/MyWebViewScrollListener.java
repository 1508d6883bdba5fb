/*
 * Stores each simulated progress value in the activity's simulatedProgress, the threshold
 * MyWebViewProgressListener compares real page progress against before it moves the bar.
 */
package com.prileno.wifilocating.ui.activity;

import com.prileno.wifilocating.ui.support.ProgressListener;

final class MyWebViewScrollListener extends ProgressListener
{
	MyWebViewScrollListener(
		MyWebViewActivity activity)
	{
		this.webActivity = activity;
	}

	/* (non-Javadoc)
	 * @see com.prileno.wifilocating.ui.support.ProgressListener#onProgress(int)
	 */
	@Override
	public final void onProgress(
		int scale)
	{
		this.webActivity.simulatedProgress = scale;
	}

	private final MyWebViewActivity webActivity;
}
