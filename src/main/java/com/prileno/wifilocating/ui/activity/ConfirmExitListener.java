/*
 * On click, records that the user agreed to the user agreement, then opens the usage guide, in
 * that order.
 */
package com.prileno.wifilocating.ui.activity;

import android.content.DialogInterface;

final class ConfirmExitListener implements DialogInterface.OnClickListener {
	final WelcomeActivity activity;

	ConfirmExitListener(WelcomeActivity a) {
		activity = a;
	}

	public final void onClick(DialogInterface dialog, int which) {
		activity.userConfig.setUserAgreementAgreed();
		activity.openUseGuide();
	}
}
