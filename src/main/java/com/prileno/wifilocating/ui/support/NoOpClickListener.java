/*
 * An empty click listener. AlertDialogBuilder puts it in place of a null listener, so the button
 * still appears but clicking it does nothing.
 */
package com.prileno.wifilocating.ui.support;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {

	final AlertDialogBuilder builder;

	NoOpClickListener(AlertDialogBuilder alertDialogBuilder) {
		builder = alertDialogBuilder;
	}

	public final void onClick(DialogInterface dialoginterface, int i) {
	}
}
