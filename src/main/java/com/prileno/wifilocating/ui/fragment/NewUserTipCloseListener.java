/*
 * Dialog click handler that records the "newusertipclose" stat and marks the new-user tip as
 * dismissed.
 */
package com.prileno.wifilocating.ui.fragment;

import android.content.DialogInterface;

import com.prileno.wifilocating.adwords.StatRecorder;
import com.prileno.wifilocating.ui.activity.WifiKeyQueryActivity;

final class NewUserTipCloseListener implements DialogInterface.OnClickListener {
	final WifiListFragment fragment; 
	
	NewUserTipCloseListener(WifiListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		 StatRecorder.getInstance().recordFunctionUse("newusertipclose");
		 // Records the dismissal in WifiKeyQueryActivity, whichever button was pressed.
		 WifiKeyQueryActivity.markTipDismissed();
	}
    
}
