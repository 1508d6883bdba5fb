/*
 * Opens a given base URL in WkBrowserActivity with the app's common query parameters appended,
 * then logs the tap as tschntclk.
 */
package com.prileno.wifilocating.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.elbebex.wifilocating.api.UrlParamHelper;
import com.loopj.android.http.RequestParams;
import com.prileno.wifilocating.adwords.StatRecorder;
import com.prileno.wifilocating.application.GlobalApplication;
import com.prileno.wifilocating.ui.activity.WkBrowserActivity;

final class WifiListUrlClickListener implements View.OnClickListener {
	final WifiListFragment fragment;
	final String url;

	WifiListUrlClickListener(WifiListFragment wifilistfragment, String s) {
		super();
		fragment = wifilistfragment;
		url = s;
	}

	@Override
	public final void onClick(View view) {
		// The query is the url, then '?', then the encoded params: a base ending in /p with params
		// a=1 and b=2 gives /p?a=1&b=2.
		Uri uri = Uri.parse(url + "?" + new RequestParams(UrlParamHelper.buildCommonParams("")).toString());
		Intent intent = new Intent("android.intent.action.VIEW", uri);
		intent.setClass(GlobalApplication.getAppContext(), WkBrowserActivity.class);
		// NEW_TASK is added because the intent is built on the application context, though it is
		// started from the fragment's activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		fragment.getActivity().startActivity(intent);
		StatRecorder.getInstance().recordFunctionUse("tschntclk");
	}
}
