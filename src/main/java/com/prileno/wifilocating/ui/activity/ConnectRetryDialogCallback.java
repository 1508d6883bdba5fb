/*
 * Callback that turns an outcome into activity work: success queues handler message 22, and
 * failure moves to state -7 when wifiEnabling is set, otherwise -8.
 */
package com.prileno.wifilocating.ui.activity;

import com.prileno.wifilocating.ui.support.BaseAction;

final class ConnectRetryDialogCallback extends BaseAction {

	final AutoConnectActivityWithStateList activity;

	ConnectRetryDialogCallback(AutoConnectActivityWithStateList activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onSuccess() {
		activity.handler.obtainMessage(22)
				.sendToTarget();
		return super.onSuccess();
	}

	@Override
	public final boolean onFailure() {
		if (activity.wifiEnabling)
			activity.changeState(-7);
		else
			activity.changeState(-8);
		return super.onFailure();
	}

}
