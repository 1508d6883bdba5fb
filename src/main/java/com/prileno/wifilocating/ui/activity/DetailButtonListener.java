package com.prileno.wifilocating.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * "Details" of the message dialog (id 3): opens its URL.
 */
final class DetailButtonListener implements DialogInterface.OnClickListener {
	final DialogActivity activity;
	final String url;

	DetailButtonListener(DialogActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (Exception e) {
		}
		activity.finish();
	}
}
