/*
 * Click handler that records the "wjxnull" stat and then opens a share chooser for a plain-text
 * message whose subject, body and chooser title come from string resources.
 */
package com.prileno.wifilocating.ui.activity.support;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.adwords.StatRecorder;
import com.prileno.wifilocating.util.DensityUtils;

final class ShareClickListener implements View.OnClickListener {
	final Activity activity;

	ShareClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		StatRecorder.getInstance().recordFunctionUse("wjxnull");
		Intent mailIntent = new Intent(Intent.ACTION_SEND);
		mailIntent.setType("text/plain");

		mailIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.act_more_sendto_subject));
		mailIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.act_more_sendto_content));
		// ACTION_SEND with text/plain lets any app that accepts shared text appear in the chooser.
		DensityUtils.startChooser(activity, mailIntent, activity.getString(R.string.act_more_sendto_title));
	}
}
