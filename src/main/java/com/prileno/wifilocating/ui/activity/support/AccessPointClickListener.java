/*
 * Click handler that, when AppState reports a connected access point, calls two static
 * HomeActivity hooks and records function use "wk014" through StatRecorder; otherwise the click
 * does nothing.
 */
package com.prileno.wifilocating.ui.activity.support;

import android.view.View;

import com.prileno.wifilocating.adwords.StatRecorder;
import com.prileno.wifilocating.ui.activity.HomeActivity;
import com.prileno.wifilocating.util.AppState;

final class AccessPointClickListener implements View.OnClickListener {

	final AccessPoint accessPoint;

	AccessPointClickListener(AccessPoint accessPoint) {
		this.accessPoint = accessPoint;
	}

	@Override
	public final void onClick(View v) {
		// Called only for its effect; the returned instance is discarded.
		AppState.getInstance();
		if (AppState.isAccessPointConnected()) {
			HomeActivity.noOp();
			HomeActivity.noOpSecond();
			StatRecorder.getInstance().recordFunctionUse("wk014");
		}
	}
}
