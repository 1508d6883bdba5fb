/*
 * Shows the query activity's DIALOG_ERROR managed dialog when run from the handler it is posted
 * to.
 */
package com.prileno.wifilocating.ui.activity;

final class ShowErrorDialogTask implements Runnable {
	final WifiKeyQueryActivity activity;

	ShowErrorDialogTask(WifiKeyQueryActivity a) {
		activity = a;
	}

	public final void run() {
		activity.showDialog(WifiKeyQueryActivity.DIALOG_ERROR);
	}
}
