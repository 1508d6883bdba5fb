/*
 * Dialog click handler that only records the "newusertipsure" usage stat.
 */
package com.prileno.wifilocating.ui.fragment;

import android.content.DialogInterface;

import com.prileno.wifilocating.adwords.StatRecorder;

final class NewUserTipOkListener implements DialogInterface.OnClickListener {
	final WifiListFragment fragment; 
	
	NewUserTipOkListener(WifiListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Unlike the close listeners, it does not mark the tip as dismissed.
		StatRecorder.getInstance().recordFunctionUse("newusertipsure");
	}

}
