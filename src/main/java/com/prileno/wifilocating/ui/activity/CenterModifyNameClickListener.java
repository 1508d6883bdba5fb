package com.prileno.wifilocating.ui.activity;

import android.view.View;

/**
 * The save item of the action bar.
 */
final class CenterModifyNameClickListener implements View.OnClickListener {
	final CenterModifyNameActivity activity;

	CenterModifyNameClickListener(CenterModifyNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		CenterModifyNameActivity.saveUserName(activity);
	}
}
