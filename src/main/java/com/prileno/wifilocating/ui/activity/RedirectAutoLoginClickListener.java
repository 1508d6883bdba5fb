/*
 * Click handler for the auto-login screen's action button. In Shanghai mode it only hides the
 * progress and button boxes. Otherwise lastStatus, set by RedirectAutoLoginHandler and
 * RedirectAutoLoginFailTask, decides the action: 0 opens manual login, 1 closes the screen, and
 * any other value, such as -1, does nothing.
 */
package com.prileno.wifilocating.ui.activity;

import android.content.Intent;
import android.view.View;

import com.prileno.wifilocating.R;

/**
 * The action button's click handler; its effect depends on lastStatus.
 */
final class RedirectAutoLoginClickListener implements View.OnClickListener
{
	RedirectAutoLoginClickListener(
		RedirectAutoLoginActivity activity)
	{
		this.autoLoginActivity = activity;
	}

	@Override
	public final void onClick(
		View arg0)
	{
		if (RedirectAutoLoginActivity.isShanghaiMode)
		{
			this.autoLoginActivity.findViewById(R.id.act_autologin_prg_box).setVisibility(View.GONE);
			this.autoLoginActivity.findViewById(R.id.act_autologin_btn_box).setVisibility(View.GONE);
		}
		else
		{
			// 点击事件分支
			switch (this.autoLoginActivity.lastStatus)
			{
				// 手动登录
				case 0:
				{
					Intent intent = new Intent(this.autoLoginActivity, RedirectViewActivity.class);
					// Request code 1 is also the one RedirectInputCallback uses when it opens
					// RedirectViewActivity.
					this.autoLoginActivity.startActivityForResult(intent, 1);
					break;
				}
				// 返回前页
				case 1:
				{
					this.autoLoginActivity.finish();
					break;
				}
			}
		}
	}

	private final RedirectAutoLoginActivity autoLoginActivity;
}
