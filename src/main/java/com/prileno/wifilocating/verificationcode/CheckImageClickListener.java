/*
 * Reloads the dialog's check image each time the view this listener is attached to is tapped.
 */
package com.prileno.wifilocating.verificationcode;

import android.view.View;

final class CheckImageClickListener implements View.OnClickListener {
	final ServerVerifyCodeDialog dialog;

	CheckImageClickListener(ServerVerifyCodeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.loadCheckImage();
	}
}
