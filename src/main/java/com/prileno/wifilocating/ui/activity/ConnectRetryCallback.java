/*
 * Result callback: success posts message 22 to the activity's handler. Failure sets state -7 while
 * wifiEnabling is true, else -8. Both then return the BaseAction default result.
 */
package com.prileno.wifilocating.ui.activity;

import com.prileno.wifilocating.ui.support.BaseAction;

final class ConnectRetryCallback extends BaseAction {

	final AutoConnectActivityWithStateList activity;

	ConnectRetryCallback(AutoConnectActivityWithStateList activity) {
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
