/*
 * Runs on the Timer's thread and posts an empty 201 message each time, handing the label refresh
 * to the activity's handler.
 */
package com.prileno.wifilocating.chinanet;

import java.util.TimerTask;

final class StatusTimerTask extends TimerTask
{
	final ChinaNetDemoActivity activity;

	StatusTimerTask(ChinaNetDemoActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		activity.messageHandler.sendEmptyMessage(201);
	}
}
