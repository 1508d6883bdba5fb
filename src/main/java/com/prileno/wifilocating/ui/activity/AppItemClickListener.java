package com.prileno.wifilocating.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.prileno.wifilocating.util.AppConfig;
import com.prileno.wifilocating.model.AppInfo;

final class AppItemClickListener implements AdapterView.OnItemClickListener {
	final AppWallTabItemFragment fragment;

	AppItemClickListener(AppWallTabItemFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Positions from header rows become negative and are ignored.
	 */
	public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// 有头部时position需要减去headerCount
		if (fragment.hasHeader) {
			position = position - fragment.headerCount;
		}
		//在有效的列表数中就进行处理
		if (position >= 0) {
			AppInfo adInfo = (AppInfo) fragment.appList.get(position);
			// Type "2" opens the link URL if one is set. Every other type opens app detail.
			if (!"1".equals(adInfo.getType()) && "2".equals(adInfo.getType())) {
				if (adInfo.getLinkUrl() != null && !adInfo.getLinkUrl().equals("")) {
					fragment.listAdapter.openUrl(adInfo.getLinkUrl());
					String extra = "{\"apphid\":\"" + adInfo.getAppHid()
							+ "\",\"pn\":\"" + adInfo.getPackageName() + "\"}";
					fragment.statsReporter.reportEvent(AppConfig.storeName,
							"sd", "l", extra);
				}
			} else {
				// position / 20 is the page index. For example, position 45 is on page 2.
				fragment.listAdapter.showAppDetail(adInfo.getAppHid(),
						position / 20, position);
			}
		}
	}
}
