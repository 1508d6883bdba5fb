package com.prileno.wifilocating.ui.activity;

/**
 * Shows the account screen's progress dialog with a message.
 */
final class ProgressHelper {
	final CloudSyncActivity activity;

	ProgressHelper(CloudSyncActivity activity) {
		this.activity = activity;
	}

	final void show(String message) {
		activity.progressDialog.setMessage(message);
		activity.progressDialog.show();
	}
}
