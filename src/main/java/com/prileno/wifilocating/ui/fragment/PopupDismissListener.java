/*
 * Popup dismiss listener that closes the dim overlay and stamps the dismiss time that
 * MenuClickListener checks against its 500 ms window.
 */
package com.prileno.wifilocating.ui.fragment;

import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener {
	final WifiListFragment fragment; 
	
	PopupDismissListener(WifiListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onDismiss() {
        fragment.dimWindow.dismiss();
        // Must be set on every dismissal, or a tap on the more button that closes the popup would
        // reopen it at once.
        fragment.lastMenuDismissTime = System.currentTimeMillis();
    }

}
