/*
 * Ad event listener tied to one ad position and one activity. On an event it reads RecommendConf:
 * show type 4 opens the configured URL in the app's browser and records a stat prefixed by
 * position; any other type opens the app wall and records "wjxdef". Detail events only pass their
 * type to CoopFeatureFlags.reportEvent.
 */
package com.prileno.wifilocating.ui.activity.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.android.browser.CustomActivity;
import com.elbebex.coop.utils.AdIds;
import com.elbebex.coop.utils.AdEventListener;
import com.elbebex.coop.utils.AdEvent;
import com.elbebex.wifilocating.common.config.ConfigHolder;
import com.elbebex.wifilocating.common.config.RecommendConf;
import com.prileno.wifilocating.adwords.StatRecorder;
import com.prileno.wifilocating.application.GlobalApplication;
import com.prileno.wifilocating.browser.BrowserActivity;
import com.prileno.wifilocating.ui.activity.AppWallActivity_HOnly;

final class CoopAdListener extends AdEventListener {
	final AdIds position;
	final Activity activity;

	CoopAdListener(AdIds adIds, Activity activity) {
		this.position = adIds;
		this.activity = activity;
	}

	@Override
	public final void onEvent(AdEvent showtype) {
		RecommendConf recommendConf = ConfigHolder.getInstance(GlobalApplication.getInstance().getApplicationContext())
				.getManager().getConf(RecommendConf.class);
		if (recommendConf.getShowType() == 4) {
			String url = recommendConf.getUrl();
			String stat = recommendConf.getStat();
			// Example: stat "abc" becomes "wjxl_abc" for wjx_wifilist, "wjxm_abc" for wjx_more and
			// "wjxn_abc" for any other position.
			if (this.position == AdIds.wjx_wifilist) {
				stat = "wjxl_" + stat;
			} else if (this.position == AdIds.wjx_more) {
				stat = "wjxm_" + stat;
			} else {
				stat = "wjxn_" + stat;
			}
			_openSearchPage(url, stat, GlobalApplication.getInstance());
		} else {
			// Fall back to the app wall.
			final Intent intent = new Intent(activity, AppWallActivity_HOnly.class);
			activity.startActivity(intent);
			StatRecorder.getInstance().recordFunctionUse("wjxdef");
		}
	}

	@Override
	public final void onEventDetail(AdEvent ytype, String adType) {
		CoopFeatureFlags.reportEvent(adType);
	}
	
	private void _openSearchPage(String url, String stat, final Context context) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			// API 14 and later use CustomActivity and older versions use BrowserActivity; both
			// receive the URL as the intent data.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				intent.setClass(context, CustomActivity.class);
			} else {
				intent.setClass(context, BrowserActivity.class);
			}
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The stat is recorded only if startActivity returns normally; any exception skips
			// both the launch and the stat.
			activity.startActivity(intent);
			StatRecorder.getInstance().recordFunctionUse(stat);
		} catch (Exception e) {
		}
	}
}
