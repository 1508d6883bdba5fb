/*
 * Receives a page of app list JSON for AppWallTabItemFragment and posts the matching UI runnable
 * to the fragment's handler. The refresh flag marks a first or reload request, which also reads
 * the layout mode and the banner; otherwise the page is appended. Each path clears requestPending
 * so another load can start.
 */
package com.prileno.wifilocating.ui.activity;

import com.prileno.wifilocating.adwords.AppListCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class AppWallListCallback implements AppListCallback {
	final AppWallTabItemFragment fragment;
	final boolean refresh;

	AppWallListCallback(AppWallTabItemFragment fragment, boolean refresh) {
		this.fragment = fragment;
		this.refresh = refresh;
	}

	@Override
	public final void onError() {
		// loading is cleared only for refresh requests.
		if (this.refresh) {
			this.fragment.loading = false;
		}

		fragment.handler.post(new ListCompleteRunnable(this));
		this.fragment.requestPending = false;
	}

	@Override
	public final void onSuccess(String result) {
		// A null result posts nothing and only clears requestPending.
		if (result != null) {
			JSONArray appList = null;
			try {
				JSONObject jsonResult = new JSONObject(result);
				String retCd = jsonResult.getString("retCd");
				// Any retCd other than "0", or a missing key that throws JSONException, goes
				// through onError, which posts ListCompleteRunnable.
				if ("0".equals(retCd)) {
					JSONObject pageModel = jsonResult.getJSONObject("pageModel");
					if (this.refresh) {
						// isListMode is true unless orien equals portrait.
						this.fragment.isListMode = !"portrait"
								.equals(pageModel.getString("orien"));
						this.fragment.parseBanner(pageModel);
					}

					appList = pageModel.getJSONArray("appList");
					if (appList.length() == 0) {
						fragment.handler.post(new EmptyListRunnable(this));
					} else {
						// beginIndex grows by the size of each page. For example, pages of 20 and
						// 15 give 35.
						fragment.beginIndex = fragment.beginIndex
								+ appList.length();
						this.fragment.parseAppList(appList);
						fragment.handler.post(new ListAppendRunnable(this));
					}
				} else {
					onError();
				}
			} catch (JSONException e) {
				onError();
			}
		}

		this.fragment.requestPending = false;
	}

	@Override
	public final void onResponse(String result) {
		// For a non-null result, ListErrorRunnable is posted first and onSuccess then posts its
		// own runnable, so both run on the handler in that order.
		if (result == null) {
			fragment.handler.post(new ListFailedRunnable(this));
		} else {
			fragment.handler.post(new ListErrorRunnable(this));
			onSuccess(result);
			this.fragment.requestPending = false;
		}
	}
}
