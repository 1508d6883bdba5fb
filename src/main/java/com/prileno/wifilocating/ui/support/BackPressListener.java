package com.prileno.wifilocating.ui.support;

import android.view.KeyEvent;

/**
 * Back key released inside a BackableLinearLayout.
 */
public interface BackPressListener {
	void onBackPressed(KeyEvent event);
}
