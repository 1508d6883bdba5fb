/*
 * Callback whose success path moves the activity to state -14. Failure keeps the BaseAction
 * default.
 */
package com.prileno.wifilocating.ui.activity;

import com.prileno.wifilocating.ui.support.BaseAction;

final class TimeoutCallback extends BaseAction {

	final AutoConnectActivityWithStateList activity;

	TimeoutCallback(AutoConnectActivityWithStateList activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onSuccess() {
		activity.changeState(-14);
		return super.onSuccess();
	}

}
