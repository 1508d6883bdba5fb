/*
 * Callback whose success path moves the activity to state -15. Failure keeps the BaseAction
 * default.
 */
package com.prileno.wifilocating.ui.activity;

import com.prileno.wifilocating.ui.support.BaseAction;

final class FailureCallback extends BaseAction {

	final AutoConnectActivityWithStateList activity;

	FailureCallback(AutoConnectActivityWithStateList activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onSuccess() {
		activity.changeState(-15);
		return super.onSuccess();
	}

}
