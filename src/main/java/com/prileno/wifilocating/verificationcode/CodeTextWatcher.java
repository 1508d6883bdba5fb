/*
 * Watches the code field and, after every edit, asks the dialog to recheck whether its neutral
 * button may be enabled. The before-change and on-change callbacks do nothing.
 */
package com.prileno.wifilocating.verificationcode;

import android.text.Editable;
import android.text.TextWatcher;

final class CodeTextWatcher implements TextWatcher {
	final ServerVerifyCodeDialog dialog;

	CodeTextWatcher(ServerVerifyCodeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
		dialog.updateConfirmButton();
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int count, int after) {
	}
}
