package com.prileno.wifilocating.chinanet;

import android.content.DialogInterface;

/**
 * Cancel listener for a fourth dialog; cancelling ends the activity so no blank screen is left
 * behind.
 */
final class ExitOnCancelListenerD implements DialogInterface.OnCancelListener
{
	final ChinaNetStatusHandler owner;
	final ChinaNetAutoConnectActivity activity;

	ExitOnCancelListenerD(ChinaNetStatusHandler chinanetstatushandler, ChinaNetAutoConnectActivity chinanetautoconnectactivity)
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
