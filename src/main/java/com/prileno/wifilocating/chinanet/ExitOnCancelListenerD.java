/*
 * Ends ChinaNetAutoConnectActivity on dialog cancel, the same behaviour as the other exit
 * listeners, for use with a different dialog of that activity.
 */
package com.prileno.wifilocating.chinanet;

import android.content.DialogInterface;

final class ExitOnCancelListenerD implements DialogInterface.OnCancelListener
{
	final ChinaNetStatusHandler owner;
	final ChinaNetAutoConnectActivity activity;

	ExitOnCancelListenerD(ChinaNetStatusHandler owner, ChinaNetAutoConnectActivity activity)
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
