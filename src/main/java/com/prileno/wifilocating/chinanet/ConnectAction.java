/*
 * Dialog action whose confirm opens target in a browser through ChinaNetStatusHandler, then
 * finishes ChinaNetAutoConnectActivity. After that it lets the base action supply the return
 * value.
 */
package com.prileno.wifilocating.chinanet;

import com.prileno.wifilocating.ui.support.BaseAction;

final class ConnectAction extends BaseAction
{
	final ChinaNetStatusHandler owner;
	final ChinaNetAutoConnectActivity activity;
	final String target;

	ConnectAction(ChinaNetStatusHandler owner, ChinaNetAutoConnectActivity activity, String target)
	{
		this.owner = owner;
		this.activity = activity;
		this.target = target;
	}

	@Override
	public final boolean onConfirm()
	{
		ChinaNetStatusHandler.openInBrowser(activity, target);
		activity.finish();
		return super.onConfirm();
	}
}
