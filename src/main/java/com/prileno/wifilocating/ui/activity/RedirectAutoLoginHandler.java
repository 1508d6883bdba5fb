/*
 * Turns auto-login progress messages into items on the screen. Messages 3 and 4 only add an item
 * of kind 0 or 1 with the text stored under "msg". Messages 5 and 6 also set lastStatus and show
 * the action button, labelled for manual login or back, and RedirectAutoLoginClickListener reads
 * that status.
 */
package com.prileno.wifilocating.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.prileno.wifilocating.R;

final class RedirectAutoLoginHandler extends Handler
{
	RedirectAutoLoginHandler(
		RedirectAutoLoginActivity activity)
	{
		this.autoLoginActivity = activity;
	}

	@Override
	public final void handleMessage(
		Message msg)
	{
		// Message codes other than 3 to 6 are ignored.
		switch (msg.what)
		{
			case 3:
			{
				this.autoLoginActivity.addProgressItem(msg.getData().getString("msg"), 0);
				break;
			}
			case 4:
			{
				this.autoLoginActivity.addProgressItem(msg.getData().getString("msg"), 1);
				break;
			}
			// 显示手动登录按钮
			case 5:
			{
				this.autoLoginActivity.addProgressItem(msg.getData().getString("msg"), 2);
				// Any status other than -1 also stops a pending RedirectAutoLoginFailTask from
				// acting.
				this.autoLoginActivity.lastStatus = 0;
				this.autoLoginActivity.actionButton.setText(R.string.act_autologin_manual);
				this.autoLoginActivity.actionButton.setVisibility(View.VISIBLE);
				break;
			}
			// 显示返回按钮
			case 6:
			{
				this.autoLoginActivity.addProgressItem(msg.getData().getString("msg"), 1);
				this.autoLoginActivity.lastStatus = 1;
				this.autoLoginActivity.actionButton.setText(R.string.btn_back);
				this.autoLoginActivity.actionButton.setVisibility(View.VISIBLE);
				break;
			}
		}
	}

	private final RedirectAutoLoginActivity autoLoginActivity;
}
