/*
 * Dialog click handler that only records the "UL0021" usage stat.
 */
package com.prileno.wifilocating.ui.fragment;

import android.content.DialogInterface;

import com.prileno.wifilocating.adwords.StatRecorder;

final class Ul0021ClickListener implements DialogInterface.OnClickListener {
	final WifiListFragment fragment; 
	
	Ul0021ClickListener(WifiListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Has no other effect, whichever button was pressed.
		StatRecorder.getInstance().recordFunctionUse("UL0021");
	}

}
