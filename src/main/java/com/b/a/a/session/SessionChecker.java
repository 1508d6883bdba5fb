/*
 * A periodic session check that re-posts itself on the session's handler every 180 seconds. Each
 * run refreshes Wi-Fi state and resumes a paused session when the same SSID returns. It then
 * either enforces the time and flow limits by logging out, or sends a heartbeat and saves usage. A
 * paused session is interrupted once 900 seconds have passed since the pause, and an inactive
 * session makes the check cancel itself.
 */
package com.b.a.a.session;

import com.b.a.a.api.AccessPointState;
import com.b.a.a.api.ResultCode;
import com.dravitra.auth.core.net.ApiClient;
import com.b.a.a.manager.WifiConnectionManager;
import com.b.a.a.manager.WlanManager;

final class SessionChecker implements Runnable
{
	private TrafficSession session;

	SessionChecker(TrafficSession session)
	{
		this.session = session;
	}

	public final void run()
	{
		try
		{
			if (this.session.active)
			{
				WifiConnectionManager connectionManager = WifiConnectionManager
						.getInstance();
				connectionManager.update();

				if (WifiConnectionManager.getInstance().isConnected())
				{
					WlanManager.getInstance().setState(
							AccessPointState.Available);
					if ((WifiConnectionManager.getInstance().getSsid()
							.equals(WifiConnectionManager.getInstance()
									.getLastSsid()))
							&& (TrafficSession.getInstance().isPaused()))
					{
						TrafficSession.getInstance().resumeSession();
					}
				}

				// A limit of zero or less disables that check; flow is compared in the units
				// getConsumedFlow returns, thousands of bytes rounded up.
				if (((this.session.timeLimit > 0L) && (this.session
						.getElapsedSeconds() > this.session.timeLimit))
						|| ((this.session.flowLimit > 0L) && (this.session
								.getConsumedFlow() > this.session.flowLimit)))
				{
					if (connectionManager.isConnected())
					{
						ResultCode logoutResult = WlanManager.getInstance()
								.logout();

						// After a successful logout the check is not re-posted, so the loop ends
						// here.
						if (logoutResult != ResultCode.Success)
						{
							this.session.handler.postDelayed(this.session.checkTask,
									180000L);
						}
					}
					else if (this.session.paused)
					{
						if (TrafficSession
								.secondsSince(this.session.lastPause) >= 900L)
						{
							this.session.interruptSession();
						}
						else
						{
							this.session.handler.postDelayed(this.session.checkTask,
									180000L);
						}
					}
					else
					{
						this.session.handler.postDelayed(this.session.checkTask,
								180000L);
					}
				}
				else
				{
					if (!this.session.paused)
					{
						ApiClient.getInstance().heartbeat();
					}
					else if (TrafficSession
							.secondsSince(this.session.lastPause) >= 900L)
					{
						this.session.interruptSession();

						return;
					}

					// Records that a check is pending so restoreSession does not post a second
					// copy.
					this.session.checkScheduled = true;
					TrafficSession.saveUsage(
							this.session.getElapsedSeconds(),
							this.session.getConsumedFlow());

					this.session.handler.postDelayed(this.session.checkTask, 180000L);
				}
			}
			else
			{
				this.session.checkScheduled = false;
				this.session.handler.removeCallbacks(this.session.checkTask);
			}
		}
		catch (Exception e)
		{
			// On any failure the check retries in 180 seconds if the session is still active.
			if (this.session.active)
			{
				this.session.handler.postDelayed(this.session.checkTask, 180000L);
			}
		}
	}
}
