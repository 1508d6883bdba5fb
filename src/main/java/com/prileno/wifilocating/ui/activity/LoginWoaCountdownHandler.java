/*
 * Drives the once-a-second countdown on the verification button through message 0. Each tick
 * decrements the activity's countdown. It then either shows the remaining seconds and schedules
 * the next tick, or, at zero, re-enables the button with its normal background and text.
 */
package com.prileno.wifilocating.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.prileno.wifilocating.R;

final class LoginWoaCountdownHandler extends Handler
{
	LoginWoaCountdownHandler(
		LoginWoaActivity activity)
	{
		this.woaActivity = activity;
	}

	@Override
	public final void handleMessage(
		Message msg)
	{
		switch (msg.what)
		{
			case 0:
			{
				// The decrement happens before the test. With countdown 2, the first tick shows 1
				// and the next reaches 0 and restores the button.
				this.woaActivity.countdown--;
				if (this.woaActivity.countdown > 0)
				{
					this.woaActivity.mobileLoginButton.setText(String.format(this.woaActivity.getString(R.string.act_login_woa_wait_60_seconds), this.woaActivity.countdown));
					this.woaActivity.mobileLoginButton.setBackgroundResource(R.drawable.user_login_get_ver_pressed);
					// Removing pending ticks first keeps a single message 0 queued, so the
					// countdown does not run faster if a tick is posted twice.
					this.woaActivity.timerHandler.removeMessages(0);
					this.woaActivity.timerHandler.sendEmptyMessageDelayed(0, 1000);
				}
				else
				{
					this.woaActivity.mobileLoginButton.setEnabled(true);
					this.woaActivity.mobileLoginButton.setBackgroundResource(R.drawable.user_login_get_ver);
					this.woaActivity.mobileLoginButton.setText(R.string.act_login_get_verification);
				}
				break;
			}
		}
	}

	private final LoginWoaActivity woaActivity;
}
