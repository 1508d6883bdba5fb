/*
 * Forwards dialer callbacks from the CtWifiApi to the activity's message handler as numbered
 * messages, so the UI work runs on that handler's thread. Each callback posts one message: 102 on
 * lost connection, 104 with the licence state, 101 with the login result, 100 with a progress
 * string and 106 with the logout status. A login result of 0 also starts a one-second
 * StatusTimerTask.
 */
package com.prileno.wifilocating.chinanet;

import android.os.Message;

import com.nordetra.api.ctwifi.CtWifiApi;

final class ChinaNetDialerListener2 implements CtWifiApi.IDialerListener
{
	final ChinaNetDemoActivity activity;

	ChinaNetDialerListener2(ChinaNetDemoActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onConnectionLost()
	{
		activity.messageHandler.sendEmptyMessage(102);
	}

	@Override
	public final void onLicenceStateMessage(int i)
	{
		activity.messageHandler.sendMessage(Message.obtain(activity.messageHandler, 104, Integer.valueOf(i)));
	}

	@Override
	public final void onLoginResult(int result)
	{
		activity.messageHandler.sendMessage(Message.obtain(activity.messageHandler, 101, Integer.valueOf(result)));
		// Result 0 counts as success here. Any earlier StatusTimerTask is cancelled first, so
		// repeated successes never leave two tasks each posting 201 every second.
		if (result == 0)
		{
			if (activity.pendingTask != null)
				activity.pendingTask.cancel();
			activity.pendingTask = new StatusTimerTask(activity);
			// A delay of 0 and a period of 1000 ms post the first 201 refresh at once and then
			// once a second.
			activity.timer.scheduleAtFixedRate(activity.pendingTask, 0L, 1000L);
		}
	}

	@Override
	public final void onLoginStatusMessage(int code, int step, int totalStep)
	{
		// Joins code, step and totalStep with fixed labels. For example, code 0, step 2 and
		// totalStep 5 give "code:0" followed by the labelled 2 and 5. Case 100 in the handler
		// shows the string as it is.
		activity.messageHandler.sendMessage(Message.obtain(activity.messageHandler, 100, (new StringBuilder("code:")).append(code).append(" \u5f53\u524dstep\uff1a").append(step).append(" \u603b\u5171totalStep").append(totalStep).toString()));
	}

	@Override
	public final void onLogoutStatusMessage(int status)
	{
		activity.messageHandler.sendMessage(Message.obtain(activity.messageHandler, 106, Integer.valueOf(status)));
	}
}
