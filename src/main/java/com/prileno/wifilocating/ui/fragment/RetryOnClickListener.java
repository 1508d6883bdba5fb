/*
 * Dialog click handler that calls retry on the fragment, the same as RetryClickListener.
 */
package com.prileno.wifilocating.ui.fragment;

import android.content.DialogInterface;

final class RetryOnClickListener implements DialogInterface.OnClickListener {
	final WifiListFragment fragment; 
	
	RetryOnClickListener(WifiListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Runs for any button pressed.
		fragment.retry();
	}

}
