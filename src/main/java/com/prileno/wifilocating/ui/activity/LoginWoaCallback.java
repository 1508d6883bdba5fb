/*
 * Handles the result of the automatic login run by the Woa activity. Auto-login is stopped on
 * every path. sim_uhid_success finishes the login; sim_dhid_failed shows a no-internet toast and
 * closes the activity; any other result, or an error, calls initCountries.
 */
package com.prileno.wifilocating.ui.activity;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.ui.activity.support.BaseHandler;
import com.prileno.wifilocating.ui.activity.support.LoginResult;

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
		LoginWoaActivity.stopAutoLogin(this.woaActivity);
		switch (result)
		{
			// 认证成功
			case sim_uhid_success:
			{
				LoginWoaActivity.finishLogin(this.woaActivity);
				break;
			}
			
			case sim_dhid_failed:
			{
				this.woaActivity.showToast(this.woaActivity.getString(R.string.act_login_woa_nointernet));
				
				// Result code 10 is set only when autoFinish is on; finish runs in both cases and
				// otherwise leaves the default result.
				if (this.woaActivity.autoFinish)
				{
					this.woaActivity.setResult(10);

				}
				this.woaActivity.finish();
				break;
			}
			
			// 认证失败
			default:
			{
				this.woaActivity.initCountries();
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
		LoginWoaActivity.stopAutoLogin(this.woaActivity);
		// onError takes the same path as an unrecognised result in onResult.
		this.woaActivity.initCountries();
	}

	private final LoginWoaActivity woaActivity;
}
