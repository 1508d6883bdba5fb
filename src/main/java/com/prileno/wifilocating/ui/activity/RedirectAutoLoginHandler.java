package com.prileno.wifilocating.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.prileno.wifilocating.R;

/**
 * Updates the auto-login status from worker messages carrying the text under the "msg" key.
 */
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
		switch (msg.what)
		{
			// What 3 and 4 only change the status, with states 0 and 1; no button appears.
			case 3:
			{
				Bundle bundle3 = msg.getData();
				String message3 = bundle3.getString("msg");
				this.autoLoginActivity.addProgressItem(message3, 0);
				break;
			}
			case 4:
			{
				Bundle bundle4 = msg.getData();
				String message4 = bundle4.getString("msg");
				this.autoLoginActivity.addProgressItem(message4, 1);
				break;
			}
			// 显示手动登录按钮
			case 5:
			{
				Bundle bundle5 = msg.getData();
				String message5 = bundle5.getString("msg");
				this.autoLoginActivity.addProgressItem(message5, 2);
				this.autoLoginActivity.lastStatus = 0;
				this.autoLoginActivity.actionButton.setText(R.string.act_autologin_manual);
				this.autoLoginActivity.actionButton.setVisibility(View.VISIBLE);
				break;
			}
			// 显示返回按钮
			case 6:
			{
				Bundle bundle6 = msg.getData();
				String message6 = bundle6.getString("msg");
				this.autoLoginActivity.addProgressItem(message6, 1);
				this.autoLoginActivity.lastStatus = 1;
				this.autoLoginActivity.actionButton.setText(R.string.btn_back);
				this.autoLoginActivity.actionButton.setVisibility(View.VISIBLE);
				break;
			}
		}
	}

	private final RedirectAutoLoginActivity autoLoginActivity;
}
