/*
 * Confirm asks the activity to share using the stored dialog and records a usage event. Close sets
 * result code 10 and finishes the activity.
 */
package com.prileno.wifilocating.chinanet;

import com.prileno.wifilocating.adwords.StatRecorder;
import com.prileno.wifilocating.ui.support.ConfirmDialog;
import com.prileno.wifilocating.ui.support.BaseAction;

final class ShareAction extends BaseAction
{
	final ChinaNetStatusHandler owner;
	final ChinaNetAutoConnectActivity activity;
	final ConfirmDialog shareInfo;

	ShareAction(ChinaNetStatusHandler owner, ChinaNetAutoConnectActivity activity, ConfirmDialog dialog)
	{
		this.owner = owner;
		this.activity = activity;
		shareInfo = dialog;
	}

	@Override
	public final boolean onConfirm()
	{
		activity.shareToFriends(shareInfo);
		StatRecorder.getInstance().recordFunctionUse("cntshare");
		// Returns false instead of the base action's result, unlike onClose below and the confirm
		// of the other actions.
		return false;
	}

	@Override
	public final boolean onClose()
	{
		// The result is set before finish so the caller receives code 10.
		activity.setResult(10);
		activity.finish();
		return super.onClose();
	}
}
