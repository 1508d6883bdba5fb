/*
 * Button actions for PasswordDialog: ok reports BUTTON_POSITIVE to the dialog's listener, cancel
 * cancels the dialog, and neutral keeps the base behaviour.
 */
package com.prileno.wifilocating.ui.support;

import android.content.DialogInterface;

final class PasswordDialogButtons extends BaseAction {

	PasswordDialogButtons(PasswordDialog dialog) {
		super();
		this.dialog = dialog;
	}

	final PasswordDialog dialog;

	@Override
	public final boolean onOk() {
		// The listener receives null as its dialog, so it must not rely on that argument.
		dialog.listener.onClick(null, DialogInterface.BUTTON_POSITIVE);
		return super.onOk();
	}

	@Override
	public final boolean onCancel() {
		dialog.cancel();
		return super.onCancel();
	}

	@Override
	public final boolean onNeutral() {
		return super.onNeutral();
	}
}
