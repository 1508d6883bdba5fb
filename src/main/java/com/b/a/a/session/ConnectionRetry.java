/*
 * Runs after a session resumes: while Wi-Fi is connected it asks the login layer up to three
 * times, sleeping five seconds after each miss, whether it is online, and interrupts the session
 * after the third miss.
 */
package com.b.a.a.session;

import com.b.a.a.manager.WifiConnectionManager;
import com.dravitra.connection.LoginManager;

final class ConnectionRetry implements Runnable
{
	private TrafficSession session;

	ConnectionRetry(TrafficSession session)
	{
		this.session = session;
	}

	public final void run()
	{
		try
		{
			if (WifiConnectionManager.getInstance().isWifiNetworkConnected())
			{
				int numTries = 3;
				while (numTries > 0)
				{
					LoginManager.getInstance();
					if (LoginManager.isOnline())
					{
						break;
					}
					numTries--;
					if (numTries == 0)
					{
						this.session.interruptSession();
					}
					try
					{
						Thread.sleep(5000L);
					}
					catch (Exception e)
					{
					}
				}
			}
		}
		catch (Exception e1)
		{
			if (null != e1.getMessage())
			{
				e1.getMessage();
			}
		}
	}
}
