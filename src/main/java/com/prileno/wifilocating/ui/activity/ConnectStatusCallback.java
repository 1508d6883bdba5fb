/*
 * Maps a BaseAction outcome to handler messages: success posts 8 and failure posts 12. Each is
 * queued on the activity's handler before the superclass result is returned.
 */
package com.prileno.wifilocating.ui.activity;

import com.prileno.wifilocating.ui.support.BaseAction;

final class ConnectStatusCallback extends BaseAction {

	final AutoConnectActivityWithStateList activity;

	ConnectStatusCallback(AutoConnectActivityWithStateList activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onSuccess() {
		activity.handler
				.obtainMessage(8)
				.sendToTarget();
		return super.onSuccess();
	}

	@Override
	public final boolean onFailure() {
		activity.handler
				.obtainMessage(12)
				.sendToTarget();
		return super.onFailure();
	}

}
