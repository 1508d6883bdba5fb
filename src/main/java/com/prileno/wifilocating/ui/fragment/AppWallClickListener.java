/*
 * Click listener that sends any tap on its view to the fragment's openDownloadManager, whichever
 * view was tapped.
 */
package com.prileno.wifilocating.ui.fragment;

import android.view.View;

final class AppWallClickListener implements View.OnClickListener {
	final AppWallFragment fragment;

	AppWallClickListener(AppWallFragment appwallfragment) {
		super();
		fragment = appwallfragment;
	}

	@Override
	public final void onClick(View view) {
		fragment.openDownloadManager();
	}
}
