/*
 * Finishes ChinaNetAutoConnectActivity when a button of the dialog is clicked; which is ignored,
 * so every button of that dialog ends the activity.
 */
package com.prileno.wifilocating.chinanet;

import android.content.DialogInterface;

final class ExitOnClickListener implements DialogInterface.OnClickListener
{
	final ChinaNetStatusHandler owner;
	final ChinaNetAutoConnectActivity activity;

	ExitOnClickListener(ChinaNetStatusHandler owner, ChinaNetAutoConnectActivity activity)
	{
		this.owner = owner;
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		activity.finish();
	}
}
