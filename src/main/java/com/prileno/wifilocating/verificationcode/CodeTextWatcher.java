package com.prileno.wifilocating.verificationcode;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Re-checks the confirm button after every edit. The other two callbacks are left empty on
 * purpose.
 */
final class CodeTextWatcher implements TextWatcher {
	final ServerVerifyCodeDialog dialog;

	CodeTextWatcher(ServerVerifyCodeDialog serververifycodedialog) {
		dialog = serververifycodedialog;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
		dialog.updateConfirmButton();
	}

	@Override
	public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
	}

	@Override
	public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
	}
}
