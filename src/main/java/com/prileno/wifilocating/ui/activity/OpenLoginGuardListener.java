/*
 * On click, records a usage event, opens LoginGuardActivity with autofinish set to true, then
 * returns RESULT_OK with the stored intent and finishes the query activity.
 */
package com.prileno.wifilocating.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.prileno.wifilocating.adwords.StatRecorder;

final class OpenLoginGuardListener implements DialogInterface.OnClickListener {
	final WifiKeyQueryActivity activity;

	OpenLoginGuardListener(WifiKeyQueryActivity a) {
		activity = a;
	}

	public final void onClick(DialogInterface dialog, int which) {
		StatRecorder.getInstance().recordFunctionUse("jhuologin");
		Intent intent = new Intent(activity, LoginGuardActivity.class);
		intent.putExtra("autofinish", true);
		activity.startActivity(intent);
		// The result is set before finish so the query activity's caller still receives RESULT_OK.
		activity.setResult(Activity.RESULT_OK, activity.intent);
		activity.finish();
	}
}
