/*
 * Links pull-to-refresh to the activity's WebView. A refresh is offered only when the page is
 * scrolled to the top, and each refresh binds the progress simulator to the bar before reloading.
 */
package com.prileno.wifilocating.ui.activity;

import com.prileno.wifilocating.ui.support.RefreshCallback;
import com.prileno.wifilocating.ui.support.ProgressSimulator;

final class MyWebViewRefreshListener implements RefreshCallback
{
	MyWebViewRefreshListener(
		MyWebViewActivity activity)
	{
		this.webActivity = activity;
	}
	
	/**
	 * @see com.prileno.wifilocating.ui.support.RefreshCallback#canRefresh()
	 */
	@Override
	public final boolean canRefresh()
	{
		// A scrollY of 0 or less means the top of the page is showing.
		return this.webActivity.webView.getScrollY() <= 0;
	}

	/**
	 * @see com.prileno.wifilocating.ui.support.RefreshCallback#onRefresh()
	 */
	@Override
	public final void onRefresh()
	{
		// The bind comes before reload, so the simulator is attached when the new load starts.
		ProgressSimulator.bind(this.webActivity.progressBar, this.webActivity.webProgressListener);
		this.webActivity.webView.reload();
	}

	private final MyWebViewActivity webActivity;
}
