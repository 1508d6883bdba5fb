/*
 * Confirm action that opens url when it is non-empty, then sets resultCode on
 * ChinaNetAutoConnectActivity and finishes it. The constructor fixes url to null and resultCode to
 * 9.
 */
package com.prileno.wifilocating.chinanet;

import android.text.TextUtils;

import com.prileno.wifilocating.ui.support.BaseAction;

final class ResultAction extends BaseAction
{
	final ChinaNetStatusHandler owner;
	final String url;
	final ChinaNetAutoConnectActivity activity;
	final int resultCode;

	ResultAction(ChinaNetStatusHandler owner, ChinaNetAutoConnectActivity activity)
	{
		this.owner = owner;
		url = null;
		this.activity = activity;
		resultCode = 9;
	}

	@Override
	public final boolean onConfirm()
	{
		if (!TextUtils.isEmpty(url))
			ChinaNetStatusHandler.openInBrowser(activity, url);
		// setResult comes before finish so the calling activity receives code 9.
		activity.setResult(resultCode);
		activity.finish();
		return super.onConfirm();
	}
}
