package com.prileno.wifilocating.ui.support;

import android.view.View;

/**
 * More button of the log window: opens or closes its menu.
 */
final class MoreClickListener implements View.OnClickListener {
	final LogViewWin owner;

	MoreClickListener(LogViewWin owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		LogViewWin.toggleMoreMenu(owner);
	}
}
