package com.prileno.wifilocating.ui.activity;

import android.view.View;

/**
 * The "cancel share" link of the feedback screen.
 */
final class CancelShareListener implements View.OnClickListener {
	final FeedbackActivity activity;

	CancelShareListener(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.startCancelShare();
	}
}
