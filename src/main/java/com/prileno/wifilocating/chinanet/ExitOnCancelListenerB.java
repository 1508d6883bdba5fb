package com.prileno.wifilocating.chinanet;

import android.content.DialogInterface;

/**
 * Cancel listener for a second dialog; cancelling ends the activity rather than leaving an empty
 * screen.
 */
final class ExitOnCancelListenerB implements DialogInterface.OnCancelListener
{
	final ChinaNetStatusHandler owner;
	final ChinaNetAutoConnectActivity activity;

	ExitOnCancelListenerB(ChinaNetStatusHandler chinanetstatushandler, ChinaNetAutoConnectActivity chinanetautoconnectactivity)
	{
		owner = chinanetstatushandler;
		activity = chinanetautoconnectactivity;
	}

	@Override
	public final void onCancel(DialogInterface dialoginterface)
	{
		activity.finish();
	}
}
