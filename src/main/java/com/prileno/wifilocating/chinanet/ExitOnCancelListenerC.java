package com.prileno.wifilocating.chinanet;

import android.content.DialogInterface;

/**
 * Cancel listener for a third dialog; cancelling finishes the activity instead of only dismissing
 * the dialog.
 */
final class ExitOnCancelListenerC implements DialogInterface.OnCancelListener
{
	final ChinaNetStatusHandler owner;
	final ChinaNetAutoConnectActivity activity;

	ExitOnCancelListenerC(ChinaNetStatusHandler chinanetstatushandler, ChinaNetAutoConnectActivity chinanetautoconnectactivity)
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
