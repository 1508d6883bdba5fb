/*
 * Enables the given dialog's positive button only while the bound check box is ticked, so the user
 * must tick it before confirming.
 */
package com.prileno.wifilocating.ui.activity;

import android.app.AlertDialog;
import android.widget.Button;
import android.widget.CompoundButton;

final class AgreementCheckListener implements CompoundButton.OnCheckedChangeListener {
	final WelcomeActivity activity;
	final AlertDialog dialog;

	AgreementCheckListener(WelcomeActivity welcomeActivity, AlertDialog ad) {
		activity = welcomeActivity;
		dialog = ad;
	}

	/**
	 * The parameter named dialog is the check box; this.dialog is the AlertDialog whose button is
	 * toggled.
	 */
	public final void onCheckedChanged(CompoundButton dialog, boolean isChecked) {
		Button okButton = this.dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		okButton.setEnabled(isChecked);
	}
}
