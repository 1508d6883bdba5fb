/*
 * Delayed task that puts the auto-login screen into its manual-login state when no result has
 * arrived. It adds a failure progress item with empty text and shows a toast. It also sets
 * lastStatus to 0, so the action button opens manual login.
 */
package com.prileno.wifilocating.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.prileno.wifilocating.R;

final class RedirectAutoLoginFailTask implements Runnable
{
	RedirectAutoLoginFailTask(
		RedirectAutoLoginActivity activity)
	{
		this.autoLoginActivity = activity;
	}

	@Override
	public final void run()
	{
		// Acts only while lastStatus is still -1 and login has not finished, so an earlier result
		// is not overwritten.
		if (-1 == this.autoLoginActivity.lastStatus && !this.autoLoginActivity.isDestroyed)
		{
			this.autoLoginActivity.addProgressItem("", 2);
			Toast.makeText(this.autoLoginActivity, this.autoLoginActivity.getString(R.string.act_redirectview_autolog_fail), Toast.LENGTH_SHORT).show();
			// Setting lastStatus to 0 matches message 5 in RedirectAutoLoginHandler, and it makes
			// any later run of this task skip its work.
			this.autoLoginActivity.lastStatus = 0;
			this.autoLoginActivity.actionButton.setText(R.string.act_autologin_manual);
			this.autoLoginActivity.actionButton.setVisibility(View.VISIBLE);
		}
	}
	
	private final RedirectAutoLoginActivity autoLoginActivity;
}
