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
		if (this.refresh) {
			AppWallTabItemFragment.access$3600(this.fragment);
		}

		fragment.handler.post(new ListCompleteRunnable(this));
		AppWallTabItemFragment.access$3500(this.fragment);
	}

	@Override
	public final void onSuccess(String result) {
		// A null result changes nothing except the final call after this block.
		if (result != null) {
			JSONArray appList = null;
			try {
				JSONObject jsonResult = new JSONObject(result);
				String retCd = jsonResult.getString("retCd");
				// Only retCd "0" counts as success. Any other code, or a JSON error, goes to
				// onError.
				if ("0".equals(retCd)) {
					JSONObject pageModel = jsonResult.getJSONObject("pageModel");
					// Orientation and page setup are read only on a refresh. Anything other than
					// "portrait" counts as landscape.
					if (this.refresh) {
						this.fragment.isLandscape = !"portrait"
								.equals(pageModel.getString("orien"));
						AppWallTabItemFragment.access$3100(this.fragment, pageModel);
					}

					appList = pageModel.getJSONArray("appList");
					if (appList.length() == 0) {
						fragment.handler.post(new EmptyListRunnable(this));
					} else {
						// loadedCount grows by the size of each page. For example, pages of 20 and
						// 15 give 35.
						fragment.loadedCount = fragment.loadedCount
								+ appList.length();
						AppWallTabItemFragment.access$3000(this.fragment, appList);
						fragment.handler.post(new ListAppendRunnable(this));
					}
				} else {
					onError();
				}
			} catch (JSONException e) {
				onError();
			}
		}

		AppWallTabItemFragment.access$3500(this.fragment);
	}

	@Override
	public final void onResponse(String result) {
		if (result == null) {
			fragment.handler.post(new ListFailedRunnable(this));
		} else {
			// Any non-null response first posts error handling and then parses the response.
			fragment.handler.post(new ListErrorRunnable(this));
			onSuccess(result);
			AppWallTabItemFragment.access$3500(this.fragment);
		}
	}
}
