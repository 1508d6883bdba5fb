/*
 * Content observer that, on each change in the observed content, checks whether mobile data is on.
 * If it is, it drops the pending msgSimWait and posts an immediate msgNetworkCheck, which starts
 * the network polling in LoginGuardHandler.
 */
package com.prileno.wifilocating.ui.activity;

import android.database.ContentObserver;
import android.os.Handler;

public final class LoginGuardSmsObserver extends ContentObserver
{
	public LoginGuardSmsObserver(
		LoginGuardActivity activity,
		Handler handler)
	{
		// The same handler goes to ContentObserver, so onChange runs on that handler's thread, and
		// it also carries the guard messages posted below.
		super(handler);
		this.activity = activity;
		this.handler = handler;
	}

	/* (non-Javadoc)
	 * @see android.database.ContentObserver#onChange(boolean)
	 */
	@Override
	public final void onChange(
		boolean selfChange)
	{
		super.onChange(selfChange);
		// An exception from the mobile-data check ends the call with no message posted or removed.
		try
		{
			if (this.activity.isMobileDataEnabled())
			{
				this.handler.removeMessages(LoginGuardActivity.msgSimWait);
				this.handler.sendEmptyMessage(LoginGuardActivity.msgNetworkCheck);
			}
		}
		catch (Exception e)
		{}
	}

	final LoginGuardActivity activity;
	private Handler handler;
}
