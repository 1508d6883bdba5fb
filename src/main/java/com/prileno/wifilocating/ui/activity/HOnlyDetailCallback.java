package com.prileno.wifilocating.ui.activity;

import android.view.View;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import com.elbebex.wifilocating.api.UrlParamHelper;
import com.prileno.wifilocating.R;
import com.prileno.wifilocating.adwords.AppDetailListener;
import com.prileno.wifilocating.model.AppInfo;

/**
 * The store-02 detail reply for AppDetailsActivity_HOnly, read as AppDetailsCallback reads it (status
 * and id under their blanked keys, appInfo{...}). run() shows the app on the UI thread, or hides the
 * loading view when nothing could be read.
 */
final class HOnlyDetailCallback implements AppDetailListener, Runnable {
	final AppDetailsActivity_HOnly activity;

	HOnlyDetailCallback(AppDetailsActivity_HOnly activity) {
		this.activity = activity;
	}

	@Override
	public final void onFailure() {
		activity.handler.post(this);
	}

	@Override
	public final void onResponse(String result) {
		parseResponse(result);
	}

	@Override
	public final void parseResponse(String result) {
		try {
			JSONObject json = result == null ? null : new JSONObject(result);
			if (json != null && "0".equals(json.optString(""))) {
				JSONObject obj = json.getJSONObject("appInfo");
				AppInfo app = new AppInfo();
				app.setHid(obj.optString(""));
				app.setTitle(obj.optString("title"));
				app.setVersion(obj.optString("version"));
				app.setSlogan(obj.optString("slogan"));
				app.setIcon(obj.optString("icon"));
				app.setAuthor(obj.optString("author"));
				app.setReadableFileSize(obj.optString("readableFileSize"));
				app.setLang(obj.optString("lang"));
				app.setDescription(obj.optString("descr"));
				app.setPackageName(obj.optString("packageName"));
				app.setImages(obj.optString("images").split(";"));
				app.setUploadDate(obj.optString("uploadDt"));
				app.setShortUrl(obj.optString("shortUrl"));
				app.setDownloadTimes(obj.optString("dlTimes"));
				app.setScore(obj.optDouble("score", -1D));
				app.setMd5(obj.optString("md5"));
				app.setLocUrl(UrlParamHelper.buildAppDownUrl("store-02", activity.readableId, app.getAppId(),
						activity.pageIndex, activity.position, 2));
				activity.appInfo = app;
			}
		} catch (JSONException e) {
		}
		activity.handler.post(this);
	}

	@Override
	public final void run() {
		if (activity.appInfo != null) {
			AppDetailsActivity_HOnly.showAppDetails(activity);
			return;
		}
		activity.findViewById(R.id.loadingView).setVisibility(View.GONE);
		if (activity.resumed) {
			Toast.makeText(activity.getApplicationContext(), R.string.app_toast_net_fail, Toast.LENGTH_SHORT).show();
		}
	}
}
