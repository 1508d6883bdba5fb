/*
 * Handles the reply to a verification-code request, keyed on msg.arg1, and hides the progress
 * dialog for every reply. With 0 it stores the returned uuid as the session id and updates the
 * confirm state. With 1 it disables confirming, shows a failure toast, stops the countdown and
 * puts the request button back in its starting state.
 */
package com.prileno.wifilocating.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.ui.activity.support.BaseHandler;
import com.prileno.wifilocating.util.LocaleUtils;

final class LoginWoaResultHandler extends BaseHandler
{
	LoginWoaResultHandler(
		LoginWoaActivity activity)
	{
		this.woaActivity = activity;
	}

	/* (non-Javadoc)
	 * @see com.prileno.wifilocating.ui.activity.support.BaseHandler#onMessage(android.os.Message)
	 */
	@Override
	public final void onMessage(
		Message msg)
	{
		this.woaActivity.progressDialog.hide();
		// Values of arg1 other than 0 and 1 only hide the dialog.
		switch (msg.arg1)
		{
			case 0:
			{
				// 验证码获取成功
				Bundle bundle = msg.getData();
				// sessionId comes from the "uuid" entry of the message data; Bundle.getString
				// gives null if the sender left that entry out.
				this.woaActivity.sessionId = bundle.getString("uuid");
				
				// 开始输入
				this.woaActivity.updateConfirmState();
				break;
			}
			
			case 1:
			{
				String tip = msg.getData().getString("message");
				this.woaActivity.confirmButton.setEnabled(false);
				
				// Only a Chinese locale shows the server's message, in brackets after the failure
				// text; other locales get a fixed string.
				if (LocaleUtils.isChinese())
				{
					Toast.makeText(this.woaActivity, this.woaActivity.getResources().getString(R.string.act_login_woa_login_faild_msg) + "：[" + tip + "]", Toast.LENGTH_SHORT).show();
				}
				else
				{
					Toast.makeText(this.woaActivity, this.woaActivity.getResources().getString(R.string.act_login_woa_mobile_phone_number), Toast.LENGTH_SHORT).show();
				}
				// Passing null removes every pending message and callback on timerHandler, so no
				// later countdown tick can overwrite the button reset below.
				this.woaActivity.timerHandler.removeCallbacksAndMessages(null);
				this.woaActivity.mobileLoginButton.setEnabled(true);
				this.woaActivity.mobileLoginButton.setBackgroundResource(R.drawable.user_login_get_ver);
				this.woaActivity.mobileLoginButton.setText(R.string.act_login_get_verification);
				break;
			}
		}
	}

	private final LoginWoaActivity woaActivity;
}
