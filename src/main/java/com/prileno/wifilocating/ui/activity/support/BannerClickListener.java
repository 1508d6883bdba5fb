/*
 * Single-tap handler for banner pages: p indexes the pager's page list, and the AppFilter tag on
 * that page picks the action.
 */
package com.prileno.wifilocating.ui.activity.support;

import android.view.View;

import java.util.ArrayList;

/***
 * banner點擊
 */
final class BannerClickListener implements ProgressListener {

	final BaseAppAdapter adapter;
	final ArrayList views;

	BannerClickListener(BaseAppAdapter baseAppAdapter, ArrayList views) {
		this.adapter = baseAppAdapter;
		this.views = views;
	}

	@Override
	public final void onProgress(int p) {
		com.prileno.wifilocating.ui.activity.AppFilter aplist = (com.prileno.wifilocating.ui.activity.AppFilter) ((View) this.views.get(p)).getTag();
		// Action 1 opens app details with -2 for both spaceId and position, and action 2 opens the
		// URL. Other types and empty ids or URLs are ignored. Wrap-around copies share their
		// banner's tag, so tapping one does the same thing.
		switch (aplist.actionType) {
			case 1: { // 跳转应用详情
				if (!aplist.appId.equals("")) {
					this.adapter.openAppDetails(aplist.appId, -2, -2);
				}
				break;
			}
			case 2: { // 跳转链接页
				if (!aplist.url.equals("")) {
					this.adapter.openUrl(aplist.url);
				}
				break;
			}
			default:
				break;
		}
	}
}
