/*
 * Confirm re-runs the activity's checkPermit and records the "chnclkagn" usage event. Close
 * finishes the activity and records "tyrchnlate". Both return whatever the base action returns.
 */
package com.prileno.wifilocating.chinanet;

import com.prileno.wifilocating.adwords.StatRecorder;
import com.prileno.wifilocating.ui.support.BaseAction;

final class RetryAction extends BaseAction
{
	final ChinaNetStatusHandler owner;
	final ChinaNetAutoConnectActivity activity;

	RetryAction(ChinaNetStatusHandler owner, ChinaNetAutoConnectActivity activity)
	{
		this.owner = owner;
		this.activity = activity;
	}

	/**
	 * The dialog closes itself when onConfirm returns true.
	 */
	@Override
	public final boolean onConfirm()
	{
		activity.checkPermit();
		StatRecorder.getInstance().recordFunctionUse("chnclkagn");
		return super.onConfirm();
	}

	@Override
	public final boolean onClose()
	{
		activity.finish();
		StatRecorder.getInstance().recordFunctionUse("tyrchnlate");
		return super.onClose();
	}
}
