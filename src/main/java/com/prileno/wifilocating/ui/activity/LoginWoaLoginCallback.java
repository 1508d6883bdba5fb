/*
 * Handles the result of a verification-code login from the Woa activity. The progress dialog is
 * hidden first on every path. Only vcd_uhid_success finishes the login; any other result or error
 * keeps the user on the screen and shows a toast.
 */
package com.prileno.wifilocating.ui.activity;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.ui.activity.support.BaseHandler;
import com.prileno.wifilocating.ui.activity.support.LoginResult;
import com.prileno.wifilocating.util.StringUtils;

final class LoginWoaLoginCallback extends BaseHandler
{
	LoginWoaLoginCallback(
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
		this.woaActivity.progressDialog.hide();
		switch (result)
		{

			case vcd_uhid_success:
			{
				LoginWoaActivity.finishLogin(this.woaActivity);
				break;
			}
			// Every result other than vcd_uhid_success counts as a failed login.
			default:
			{
				this.woaActivity.showToast(this.woaActivity.getString(R.string.act_login_woa_login_fail));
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
		this.woaActivity.progressDialog.hide();
		// When StringUtils.isEmpty reports desc as empty, the generic login-failure text is shown;
		// otherwise the error text is shown as given.
		if (StringUtils.isEmpty(desc))
		{
			this.woaActivity.showToast(this.woaActivity.getString(R.string.act_login_woa_login_fail));
		}
		else
		{
			this.woaActivity.showToast(desc);
		}
	}

	private final LoginWoaActivity woaActivity;
}
