/*
 * Dialog click handler that records "newusertipclose" and marks the new-user tip as dismissed, the
 * same as NewUserTipCloseListener.
 */
package com.prileno.wifilocating.ui.fragment;

import android.content.DialogInterface;

import com.prileno.wifilocating.adwords.StatRecorder;
import com.prileno.wifilocating.ui.activity.WifiKeyQueryActivity;

final class NewUserTipDismissListener implements DialogInterface.OnClickListener {
	final WifiListFragment fragment; 
	
	NewUserTipDismissListener(WifiListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		 StatRecorder.getInstance().recordFunctionUse("newusertipclose");
		 // The stat is recorded before the tip is marked dismissed; the button index is ignored.
		 WifiKeyQueryActivity.markTipDismissed();
	}
    
}
