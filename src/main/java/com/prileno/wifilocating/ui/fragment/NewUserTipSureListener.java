/*
 * Dialog click handler that only records the "newusertipsure" usage stat, like
 * NewUserTipOkListener.
 */
package com.prileno.wifilocating.ui.fragment;

import android.content.DialogInterface;

import com.prileno.wifilocating.adwords.StatRecorder;

final class NewUserTipSureListener implements DialogInterface.OnClickListener {
	final WifiListFragment fragment; 
	
	NewUserTipSureListener(WifiListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The tip is not marked dismissed here, so any dismissal is left to other handlers.
		StatRecorder.getInstance().recordFunctionUse("newusertipsure");
	}

}
