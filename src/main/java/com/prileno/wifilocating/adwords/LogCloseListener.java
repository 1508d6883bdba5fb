/*
 * Window event hook that LogManager.createWindow attaches to its log window; any event closes the
 * owning manager, removing the view and its registry entry.
 */
package com.prileno.wifilocating.adwords;

import com.prileno.wifilocating.ui.support.WindowEventListener;

final class LogCloseListener extends WindowEventListener {
	final LogManager owner;
	
	LogCloseListener(LogManager owner) {
		this.owner = owner;
	}

	@Override
	public final void onEvent() {
		this.owner.close();
	}
}
