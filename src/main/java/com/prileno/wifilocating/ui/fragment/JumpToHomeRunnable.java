/*
 * Runnable that records two usage stats and switches the host activity to the news tab.
 */
package com.prileno.wifilocating.ui.fragment;

import com.prileno.wifilocating.adwords.StatRecorder;
import com.prileno.wifilocating.ui.activity.HomeActivity;

final class JumpToHomeRunnable implements Runnable {
	final WifiListFragment fragment; 
	
	JumpToHomeRunnable(WifiListFragment fragment) {
		this.fragment = fragment;
	}
	
    @Override
    public final void run() {
        // Both stat keys are recorded before the tab changes.
        StatRecorder.getInstance().recordFunctionUse("linksucskip");
        StatRecorder.getInstance().recordFunctionUse("jumpzx");
        ((HomeActivity) fragment.getActivity()).selectTab(HomeActivity.tabNews);
    }

}
