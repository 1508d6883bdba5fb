/*
 * Finishes ChinaNetAutoConnectActivity when the attached dialog is cancelled, for example by the
 * back key, so the activity does not stay open behind the dismissed dialog.
 */
package com.prileno.wifilocating.chinanet;

import android.content.DialogInterface;

final class ExitOnCancelListener implements DialogInterface.OnCancelListener
{
	final ChinaNetStatusHandler owner;
	final ChinaNetAutoConnectActivity activity;

	ExitOnCancelListener(ChinaNetStatusHandler owner, ChinaNetAutoConnectActivity activity)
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
