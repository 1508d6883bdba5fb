/*
 * Tab select listener that passes each tool item click to the fragment's onToolClick.
 */
package com.prileno.wifilocating.ui.fragment;

import com.prileno.wifilocating.ui.activity.support.TabSelectListener;
import com.prileno.wifilocating.ui.activity.support.TabType;

final class WifiListTabSelectListener implements TabSelectListener {
	final WifiListFragment fragment; 
	
	WifiListTabSelectListener(WifiListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onToolItemClick(TabType tab) {
        // The tab type is passed on unchanged.
        fragment.onToolClick(tab);
    }
}
