package com.prileno.wifilocating.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.prileno.wifilocating.model.AppInfo;

/**
 * Maps grid clicks to app list entries, skipping the banner row.
 */
final class AppItemClickListener implements AdapterView.OnItemClickListener {
	final AppWallTabItemFragment_HOnly fragment;
	
	AppItemClickListener(AppWallTabItemFragment_HOnly fragment) {
		this.fragment = fragment;
	}
	
	public final void onItemClick(AdapterView<?> view, View item, int position, long id) {
		if (fragment.showBanner) {
			// With a banner, the first columnCount cells are the banner row, so the position
			// shifts back by one row.
			position = position - fragment.columnCount;
		}
		// Negative positions are banner cells and are ignored here.
		if (position >= 0) {
			AppInfo appInfo = (AppInfo) fragment.appList.get(position);
			// Type "2" entries open their clickUrl, and only when it is non-empty; other types go
			// by app id.
			if("2".equals(appInfo.getType())) {
				if(appInfo.getClickUrl() != null && !appInfo.getClickUrl().equals("")) {
					AppWallTabItemFragment_HOnly.access$3500(fragment, appInfo.getClickUrl());// 打开clickUrl
				}
			}else{
				AppWallTabItemFragment_HOnly.access$4300(fragment, appInfo.getAppHid());
			}
		}
	}
}
