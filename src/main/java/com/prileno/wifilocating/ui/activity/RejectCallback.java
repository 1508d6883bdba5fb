/*
 * Callback whose success path moves the activity to state -13. Failure keeps the BaseAction
 * default behaviour.
 */
package com.prileno.wifilocating.ui.activity;

import com.prileno.wifilocating.ui.support.BaseAction;

final class RejectCallback extends BaseAction {

	final AutoConnectActivityWithStateList activity;

	RejectCallback(AutoConnectActivityWithStateList activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onSuccess() {
		activity.changeState(-13);
		return super.onSuccess();
	}

}
