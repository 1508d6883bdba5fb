/*
 * Dialog click handler that forgets the network through the fragment, shows a toast and records a
 * usage stat.
 */
package com.prileno.wifilocating.ui.fragment;

import android.content.DialogInterface;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.adwords.StatRecorder;

final class AutoConnDisableClickListener implements DialogInterface.OnClickListener {
	final WifiListFragment fragment; 
	
	AutoConnDisableClickListener(WifiListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
        // Runs before the toast and the stat, whichever button was pressed, because the button
        // index is never checked.
        fragment.forgetNetwork();
        fragment.messageHandler.showToast(fragment.getString(R.string.disable_autoconn_toast_2));
        StatRecorder.getInstance().recordFunctionUse("UL0020");
    }

}
