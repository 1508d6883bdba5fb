package com.prileno.wifilocating.ui.activity;

import com.prileno.wifilocating.ui.support.DialogCallback;
import com.prileno.wifilocating.ui.support.ProgressSimulator;

/**
 * Pull-to-refresh hooks for the web view.
 */
final class MyWebViewRefreshListener implements DialogCallback
{
	MyWebViewRefreshListener(
		MyWebViewActivity activity)
	{
		this.webActivity = activity;
	}
	
	/**
	 * @see com.prileno.wifilocating.ui.support.DialogCallback#onConfirm()
	 */
	@Override
	public final boolean onConfirm()
	{
		// Refresh is allowed only when the page is scrolled to the top.
		return this.webActivity.webView.getScrollY() <= 0;
	}

	/**
	 * @see com.prileno.wifilocating.ui.support.DialogCallback#onDismiss()
	 */
	@Override
	public final void onDismiss()
	{
		// The simulator is bound before reload so the bar moves from the start of the new load.
		ProgressSimulator.bind(this.webActivity.progressBar, this.webActivity.simulatorListener);
		this.webActivity.webView.reload();
	}

	private final MyWebViewActivity webActivity;
}
