package com.prileno.wifilocating.ui.activity;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.ui.activity.support.BaseHandler;
import com.prileno.wifilocating.ui.activity.support.LoginResult;

/**
 * Handles the SIM-based login result for the WOA activity.
 */
final class LoginWoaCallback extends BaseHandler
{
	LoginWoaCallback(
		LoginWoaActivity activity)
	{
		this.woaActivity = activity;
	}

	/* (non-Javadoc)
	 * @see com.prileno.wifilocating.ui.activity.support.BaseHandler#onResult(com.prileno.wifilocating.ui.activity.support.LoginResult)
	 */
	@Override
	public final void onResult(
		LoginResult result)
	{
		// Waiting stops before any branch, so the wait indicator closes on success, failure and
		// no-internet alike.
		LoginWoaActivity.stopWaiting(this.woaActivity);
		switch (result)
		{
			// 认证成功
			case sim_uhid_success:
			{
				LoginWoaActivity.onLoginSuccess(this.woaActivity);
				break;
			}
			
			// On sim_dhid_failed the activity shows a message and closes, returning result code 10
			// only when it was started for a result.
			case sim_dhid_failed:
			{
				this.woaActivity.showMessage(this.woaActivity.getString(R.string.act_login_woa_nointernet));
				
				if (this.woaActivity.forResult)
				{
					this.woaActivity.setResult(10);

				}
				this.woaActivity.finish();
				break;
			}
			
			// 认证失败
			default:
			{
				this.woaActivity.onLoginFailed();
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
		// 认证失败
		LoginWoaActivity.stopWaiting(this.woaActivity);
		this.woaActivity.onLoginFailed();
	}

	private final LoginWoaActivity woaActivity;
}
