/*
 * Dialog cancel listener that calls finish on ChinaNetAutoConnectActivity, so a cancelled dialog
 * never leaves the activity running without its dialog.
 */
package com.prileno.wifilocating.chinanet;

import android.content.DialogInterface;

final class ExitOnCancelListenerE implements DialogInterface.OnCancelListener
{
	final ChinaNetStatusHandler owner;
	final ChinaNetAutoConnectActivity activity;

	ExitOnCancelListenerE(ChinaNetStatusHandler owner, ChinaNetAutoConnectActivity activity)
	{
		this.owner = owner;
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog)
	{
		activity.finish();
	}
}
