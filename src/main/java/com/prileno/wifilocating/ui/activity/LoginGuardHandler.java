/*
 * Runs the guard activity's timed steps on its handler. msgSimWait, msgNoSim and msgTimeout each
 * end in proceedToHome, msgTimeout after clearing the WifiPortalManager callbacks. msgNetworkCheck
 * polls once a second for an available mobile network, starts auto-login when one appears and uses
 * up networkChecksLeft on each miss.
 */
package com.prileno.wifilocating.ui.activity;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import com.prileno.wifilocating.ui.activity.support.WifiPortalManager;

final class LoginGuardHandler extends Handler
{
	LoginGuardHandler(
		LoginGuardActivity activity)
	{
		this.guardActivity = activity;
	}

	@Override
	public final void handleMessage(
		Message msg)
	{
		switch (msg.what)
		{
			case LoginGuardActivity.msgSimWait:
			{
				this.guardActivity.proceedToHome();
				break;
			}
			
			// 检测网络是否恢复
			case LoginGuardActivity.msgNetworkCheck:
			{
				// Only an available TYPE_MOBILE network counts; a connected Wi-Fi network is
				// treated as a miss.
				NetworkInfo info = this.guardActivity.connectivityManager.getActiveNetworkInfo();
				
				// 移动网络可用
				if ((info != null) && info.isAvailable() && (info.getType() == ConnectivityManager.TYPE_MOBILE))
				{
					this.guardActivity.startAutoLogin();
					break;
				}
				
				// 次数耗尽，认证失败
				this.guardActivity.networkChecksLeft--;
				// The decrement comes before the test, so a starting value of N allows N+1 checks.
				// With 3, misses leave 2, 1, 0 and then -1, which ends the wait after three 1000
				// ms delays.
				if (this.guardActivity.networkChecksLeft < 0)
				{
					this.guardActivity.proceedToHome();
					break;
				}
				
				// 延时重试
				this.guardActivity.handler.sendEmptyMessageDelayed(LoginGuardActivity.msgNetworkCheck, 1000);
				break;
			}
			
			case LoginGuardActivity.msgNoSim:
			{
				this.guardActivity.proceedToHome();
				break;
			}
			
			case LoginGuardActivity.msgTimeout:
			{
				WifiPortalManager.getInstance().clearCallbacks();
				this.guardActivity.proceedToHome();
				break;
			}
		}
	}

	private final LoginGuardActivity guardActivity;
}
