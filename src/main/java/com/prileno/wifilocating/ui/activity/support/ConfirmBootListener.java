package com.prileno.wifilocating.ui.activity.support;

import android.content.DialogInterface;

/**
 * Cancel of an input dialog: runs the cancel operation of the page script.
 */
final class ConfirmBootListener implements DialogInterface.OnClickListener {
	final JsInterfaceWebLogin owner;
	final String operation;

	ConfirmBootListener(JsInterfaceWebLogin owner, String operation) {
		this.owner = owner;
		this.operation = operation;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.operationMatcher.setName(operation);
		owner.loadJsString("bootOperation(\"" + owner.wifiId + "\",\"" + operation + "\");");
	}
}
