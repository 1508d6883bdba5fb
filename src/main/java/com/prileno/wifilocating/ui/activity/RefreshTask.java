/*
 * Counterpart of AppWallListCallback for AppWallTabItemFragment_HOnly: it parses a page of app
 * list JSON, updates the fragment through its static helpers and posts UI runnables to the
 * fragment's handler. The refresh flag marks a first load, which also reads orien and the banners;
 * later pages are only appended. Every path ends with clearLoadingMore so another request can
 * start.
 */
package com.prileno.wifilocating.ui.activity;

import com.prileno.wifilocating.adwords.AppListCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//列表数据的回调，当没有数据时显示空白页，有就刷新
final class RefreshTask implements AppListCallback {
	final AppWallTabItemFragment_HOnly fragment;
	final boolean refresh;

	RefreshTask(AppWallTabItemFragment_HOnly appWallTabItemFragment,
			boolean refresh) {
		this.fragment = appWallTabItemFragment;
		this.refresh = refresh;
	}

	@Override
	public final void onError() {
		if (refresh) {
			// clearLoaded runs only for a refresh; a failed later page skips it.
			AppWallTabItemFragment_HOnly.clearLoaded(fragment);
		}
		fragment.handler.post(new HOnlyListCompleteRunnable(this));
		AppWallTabItemFragment_HOnly.clearLoadingMore(fragment);
	}

	@Override
	public final void onSuccess(String result) {
		// A null result posts nothing and falls through to clearLoadingMore.
		if (result != null) {
			try {
				final JSONObject readObject = new JSONObject(result);
				final String retCd = readObject.getString("retCd");
				if ("0".equals(retCd)) {
					final JSONObject pageModel = readObject
							.getJSONObject("pageModel");
					if (refresh) {
						fragment.isListMode = (!"portrait"
								.equals(pageModel.getString("orien")));
						AppWallTabItemFragment_HOnly.parseBanners(fragment, pageModel);
					}
					final JSONArray appList = pageModel.getJSONArray("appList");
					if (appList.length() == 0) {
						fragment.handler.post(new ShowEmptyOrLoadTask(this));
					} else {
						// beginIndex advances by the page size before appendApps, e.g. starting
						// from 0, pages of 20 and 20 leave it at 40.
						fragment.beginIndex = fragment.beginIndex
								+ appList.length();
						AppWallTabItemFragment_HOnly.appendApps(fragment, appList);
						fragment.handler.post(new RefreshListTask(this));
					}
				} else {
					// A retCd other than "0", or a JSONException from a missing key, goes to
					// onError, which posts HOnlyListCompleteRunnable.
					this.onError();
				}

			} catch (final JSONException e) {
				this.onError();
			}
		}
		AppWallTabItemFragment_HOnly.clearLoadingMore(fragment);
	}

	@Override
	public final void onResponse(String result) {
		if (result == null) {
			fragment.handler.post(new HOnlyListFailedRunnable(this));
		} else {
			// ReloadAfterScrollTask is posted before onSuccess runs, so it reaches the handler
			// queue ahead of any runnable that onSuccess posts.
			fragment.handler.post(new ReloadAfterScrollTask(this));
			this.onSuccess(result);
			AppWallTabItemFragment_HOnly.clearLoadingMore(fragment);
		}
	}

}
