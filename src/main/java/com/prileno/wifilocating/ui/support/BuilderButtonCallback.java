/*
 * Routes the dialog's ok, cancel and extend events to the builder's positive, negative and neutral
 * listeners. It passes the builder's dialog with codes 1, 0 and 2, then returns whatever the base
 * action returns.
 */
package com.prileno.wifilocating.ui.support;

final class BuilderButtonCallback extends BaseAction {

	final AlertDialogBuilder builder;

	BuilderButtonCallback(AlertDialogBuilder alertDialogBuilder) {
		builder = alertDialogBuilder;
	}

	@Override
	public final boolean onOk() {
		// The listener is null only if this button was never set on the builder.
		if (builder.positiveListener != null) {
			builder.positiveListener.onClick(builder.dialog, 1);
		}
		return super.onOk();
	}

	@Override
	public final boolean onCancel() {
		if (builder.negativeListener != null) {
			builder.negativeListener.onClick(builder.dialog, 0);
		}
		return super.onCancel();
	}

	@Override
	public final boolean onExtend() {
		if (builder.neutralListener != null) {
			builder.neutralListener.onClick(builder.dialog, 2);
		}
		return super.onExtend();
	}
}
