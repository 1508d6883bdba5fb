/*
 * Runs the blocking login call off the UI thread and reports the outcome by posting codes to the
 * activity's message handler. Without a ChinaNet connection it posts 103 only. Otherwise it maps
 * login results -5, -2, -3 and -1 to codes 108, 105, 107 and 109. Other results post nothing here;
 * a success is reported through the dialer listener's callback instead.
 */
package com.prileno.wifilocating.chinanet;

import android.os.Message;

final class LoginThread extends Thread
{
	final ChinaNetDemoActivity activity;
	final String username;
	final String password;

	LoginThread(ChinaNetDemoActivity activity, String username, String password)
	{
		this.activity = activity;
		this.username = username;
		this.password = password;
	}

	@Override
	public final void run()
	{
		if (ChinaNetDemoActivity.isConnectChinaNet2())
		{
			int result = activity.wifiApi.login(username, password, -1);
			// Each check tests a different value, so at most one message is posted. The return
			// after -3 only ends run early.
			if (result == -5)
				activity.messageHandler.sendMessage(Message.obtain(activity.messageHandler, 108, Integer.valueOf(0)));
			if (result == -2)
				activity.messageHandler.sendMessage(Message.obtain(activity.messageHandler, 105, Integer.valueOf(0)));
			if (result == -3)
			{
				activity.messageHandler.sendMessage(Message.obtain(activity.messageHandler, 107, Integer.valueOf(0)));
				return;
			}
			if (result == -1)
				activity.messageHandler.sendMessage(Message.obtain(activity.messageHandler, 109, Integer.valueOf(0)));
		}
		else
		{
			activity.messageHandler.sendMessage(Message.obtain(activity.messageHandler, 103, Integer.valueOf(0)));
		}
	}
}
