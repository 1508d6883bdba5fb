package com.prileno.wifilocating.ui.fragment;

import android.view.KeyEvent;
import android.view.View;

/**
 * Key listener where key code 82 toggles the more menu and consumes the event; other keys pass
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
        if (keyCode == 82) {
            fragment.toggleMoreMenu();
            result = true;
        }
        return result;
    }

}
