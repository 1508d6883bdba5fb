package com.prileno.wifilocating.ui.support;

import android.view.View;

/**
 * Clear button of the log window.
 */
final class ClearClickListener implements View.OnClickListener {
	final LogViewWin owner;

	ClearClickListener(LogViewWin owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		owner.clearLog();
	}
}
