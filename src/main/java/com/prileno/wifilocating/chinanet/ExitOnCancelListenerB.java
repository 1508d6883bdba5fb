/*
 * Finishes ChinaNetAutoConnectActivity whenever the dialog this listener is attached to is
 * cancelled, so cancelling that dialog also ends the screen.
 */
package com.prileno.wifilocating.chinanet;

import android.content.DialogInterface;

final class ExitOnCancelListenerB implements DialogInterface.OnCancelListener
{
	final ChinaNetStatusHandler owner;
	final ChinaNetAutoConnectActivity activity;

	ExitOnCancelListenerB(ChinaNetStatusHandler owner, ChinaNetAutoConnectActivity activity)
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
