package com.prileno.wifilocating.ui.fragment;

import android.view.KeyEvent;
import android.view.View;

/**
 * Key listener where KEYCODE_MENU toggles the more menu and consumes the event; other keys pass
 * through.
 */
final class MenuKeyListener implements View.OnKeyListener {
	final WifiListFragment fragment; 
	
	MenuKeyListener(WifiListFragment fragment) {
		this.fragment = fragment;
	}

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            fragment.toggleMoreMenu();
            result = true;
        }
        return result;
    }

}
