/*
 * Turns an item click into an action on the matching AppInfo: type 2 entries with a non-empty url
 * open that url, and other entries open app details. Exactly one of the two fragment fields is
 * set, chosen by the constructor used.
 */
package com.prileno.wifilocating.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.prileno.wifilocating.util.AppConfig;
import com.prileno.wifilocating.model.AppInfo;

/**
 * Maps list and grid clicks to app list entries, for AppWallTabItemFragment and, skipping the banner row,
 * for AppWallTabItemFragment_HOnly.
 */
final class AppItemClickListener implements AdapterView.OnItemClickListener {
	final AppWallTabItemFragment fragment;
	final AppWallTabItemFragment_HOnly fragmentHOnly;

	AppItemClickListener(AppWallTabItemFragment fragment) {
		this.fragment = fragment;
		this.fragmentHOnly = null;
	}

	AppItemClickListener(AppWallTabItemFragment_HOnly fragment) {
		this.fragment = null;
		this.fragmentHOnly = fragment;
	}

	public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// A non-null fragmentHOnly means the second constructor was used, and fragment is null in
		// that case.
		if (fragmentHOnly != null) {
			onGridItemClick(position);
			return;
		}
		// 有头部时position需要减去columns
		if (fragment.hasBanner) {
			// With 3 columns, a click at position 3 maps to appList index 0, and clicks on header
			// positions 0 to 2 become negative and are ignored.
			position = position - fragment.columns;
		}
		//在有效的列表数中就进行处理
		if (position >= 0) {
			AppInfo adInfo = fragment.appList.get(position);
			// Only type 2 takes the url path; a null or empty url then does nothing, and every
			// other type opens details.
			if (!"1".equals(adInfo.getType()) && "2".equals(adInfo.getType())) {
				if (adInfo.getUrl() != null && !adInfo.getUrl().equals("")) {
					fragment.adapter.openUrl(adInfo.getUrl());
					// The stats extra is a small JSON object with the app id and package name,
					// built by string concatenation.
					String extra = "{\"apphid\":\"" + adInfo.getAppId()
							+ "\",\"pn\":\"" + adInfo.getPackageName() + "\"}";
					fragment.statsReporter.report(AppConfig.storeName,
							"sd", "l", extra);
				}
			} else {
				// position / 20 is passed beside the position itself, e.g. position 45 passes 2
				// and 45.
				fragment.adapter.openAppDetails(adInfo.getAppId(),
						position / 20, position);
			}
		}
	}

	private void onGridItemClick(int position) {
		AppWallTabItemFragment_HOnly fragment = fragmentHOnly;
		if (fragment.hasBanners) {
			// Same header offset as the list path, read from the HOnly fragment's own hasBanners
			// and columnCount; this url path sends no stats.
			position = position - fragment.columnCount;
		}
		if (position >= 0) {
			AppInfo appInfo = fragment.appList.get(position);
			if("2".equals(appInfo.getType())) {
				if(appInfo.getUrl() != null && !appInfo.getUrl().equals("")) {
					AppWallTabItemFragment_HOnly.openUrl(fragment, appInfo.getUrl());// 打开clickUrl
				}
			}else{
				AppWallTabItemFragment_HOnly.openAppDetails(fragment, appInfo.getAppId());
			}
		}
	}
}
