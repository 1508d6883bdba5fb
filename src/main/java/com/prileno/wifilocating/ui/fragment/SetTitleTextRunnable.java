/*
 * Runnable that puts the given text into the fragment's access point description view.
 */
package com.prileno.wifilocating.ui.fragment;

final class SetTitleTextRunnable implements Runnable {
	final WifiListFragment fragment; 
	final String text;
	
	SetTitleTextRunnable(WifiListFragment fragment, String text) {
		this.fragment = fragment;
		this.text = text;
	}
	
    @Override
    public final void run() {
        // Android views must be changed on the UI thread, so this has to run there.
        fragment.apDescription.setText(text);
    }

}
