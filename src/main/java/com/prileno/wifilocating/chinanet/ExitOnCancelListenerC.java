/*
 * Cancel listener for another dialog of ChinaNetAutoConnectActivity; cancelling the dialog in any
 * way finishes the activity instead of returning to it.
 */
package com.prileno.wifilocating.chinanet;

import android.content.DialogInterface;

final class ExitOnCancelListenerC implements DialogInterface.OnCancelListener
{
	final ChinaNetStatusHandler owner;
	final ChinaNetAutoConnectActivity activity;

	ExitOnCancelListenerC(ChinaNetStatusHandler owner, ChinaNetAutoConnectActivity activity)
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
