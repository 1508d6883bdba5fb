/*
 * Receives the outcome of the login started by the guard activity and moves on from the guard
 * screen. Only sim_uhid_success opens the home activity directly; every other result and every
 * error goes through proceedToHome. Each path first cancels the pending msgTimeout message.
 */
package com.prileno.wifilocating.ui.activity;

import com.prileno.wifilocating.ui.activity.support.BaseHandler;
import com.prileno.wifilocating.ui.activity.support.LoginResult;

final class LoginGuardCallback extends BaseHandler
{
	LoginGuardCallback(
		LoginGuardActivity activity)
	{
		this.guardActivity = activity;
	}

	/* (non-Javadoc)
	 * @see com.prileno.wifilocating.ui.activity.support.BaseHandler#onResult(com.prileno.wifilocating.ui.activity.support.LoginResult)
	 */
	@Override
	public final void onResult(
		LoginResult result)
	{
		// Removing msgTimeout first stops LoginGuardHandler from also calling proceedToHome if the
		// timeout would have fired after this result.
		this.guardActivity.handler.removeMessages(LoginGuardActivity.msgTimeout);
		
		// 检查结果
		switch (result)
		{
			// 登录成功
			case sim_uhid_success:
			{
				this.guardActivity.openHomeActivity();
				break;
			}
			
			// Any result other than sim_uhid_success, including enum values added later, falls
			// through to proceedToHome.
			default:
			{
				// 登录失败
				this.guardActivity.proceedToHome();
				break;
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.prileno.wifilocating.ui.activity.support.BaseHandler#onError(java.lang.String)
	 */
	@Override
	public final void onError(
		String desc)
	{
		this.guardActivity.handler.removeMessages(LoginGuardActivity.msgTimeout);
		
		// 登录失败
		this.guardActivity.proceedToHome();
	}

	private final LoginGuardActivity guardActivity;
}
