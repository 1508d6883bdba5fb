package com.prileno.wifilocating.ui.activity;

import android.view.View;

import com.prileno.wifilocating.R;

/**
 * Action bar items of the app details screen: share, and the download manager.
 */
final class DetailMenuClickListener implements View.OnClickListener {
	final AppDetailsActivity activity;
	final AppDetailsActivity_HOnly activityHOnly;

	DetailMenuClickListener(AppDetailsActivity activity) {
		this.activity = activity;
		this.activityHOnly = null;
	}

	DetailMenuClickListener(AppDetailsActivity_HOnly activity) {
		this.activity = null;
		this.activityHOnly = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activityHOnly != null) {
			AppDetailsActivity_HOnly.shareAppInfo(activityHOnly);
		} else if (v.getId() == R.id.menu_layout_appwall_detail_share) {
			AppDetailsActivity.shareAppInfo(activity);
		} else {
			activity.openDownloadManager();
		}
	}
}
