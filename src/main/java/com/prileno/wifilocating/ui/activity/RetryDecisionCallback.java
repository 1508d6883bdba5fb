/*
 * Callback whose success picks the next state from wifiEnabling: -7 when it is true, otherwise -8.
 * Failure keeps the BaseAction default.
 */
package com.prileno.wifilocating.ui.activity;

import com.prileno.wifilocating.ui.support.BaseAction;

final class RetryDecisionCallback extends BaseAction {

	final AutoConnectActivityWithStateList activity;

	RetryDecisionCallback(AutoConnectActivityWithStateList activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onSuccess() {
		if (activity.wifiEnabling)
			activity.changeState(-7);
		else
			activity.changeState(-8);
		return super.onSuccess();
	}

}
