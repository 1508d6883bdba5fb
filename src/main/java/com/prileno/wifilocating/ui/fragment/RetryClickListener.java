/*
 * Dialog click handler that calls the fragment's retry method for any button.
 */
package com.prileno.wifilocating.ui.fragment;

import android.content.DialogInterface;

final class RetryClickListener implements DialogInterface.OnClickListener {
	final WifiListFragment fragment; 
	
	RetryClickListener(WifiListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The button index is ignored.
		fragment.retry();
	}

}
