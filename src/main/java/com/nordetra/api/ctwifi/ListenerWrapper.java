package com.nordetra.api.ctwifi;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 回调接口的封装：在授权有效时转发回调，并维护登录状态。
 */
final class ListenerWrapper implements CtWifiApi.IDialerListener {
	private CtWifiApi.IDialerListener listener;
	CtWifiApi api;

	/**
	 * Guards every callback but the licence and logout ones by the licence state, and keeps the
	 * api's login fields in step.
	 */
	public ListenerWrapper(CtWifiApi api, CtWifiApi.IDialerListener listener) {
		this.api = api;
		this.listener = listener;
	}

	@Override
	public final void onConnectionLost() {
		// State is cleared even when no callback is forwarded.
		api.loginStartTime = -1;
		api.timeLeftBase = -1;
		
		// 判断过授权文件为合法后才回调
		if (this.listener != null && api.licence != null && api.licence.isValid() && !api.licence.isExpired()) {
			listener.onConnectionLost();
		}
	}

	@Override
	public final void onLicenceStateMessage(int code) {
		if (listener != null) {
			listener.onLicenceStateMessage(code);
		}
	}

	@Override
	public final void onLoginResult(int code) {
		// 判断过授权文件为合法后才回调
		if (api.licence == null || !api.licence.isValid() || api.licence.isExpired()) {
			return;
		}
		
		api.cancelDelayTimer();
		
		// Code 0 is success: start time and traffic baseline are recorded before anything reads
		// them.
		if (code == 0) {
			// 登录成功，开启心跳检测
			api.loginStartTime = System.currentTimeMillis();
			api.fluxBase = TrafficCounter.getTrafficBytes();
			
			if (api.autoReconnect) {
				if (api.heartbeatTask != null) {
					api.heartbeatTask.cancel();
				}

				api.heartbeatTask = new ConnectionChecker(api);
				if (api.heartbeatTimer != null) {
					// First beat after 0.5 s, then every 60 s; nothing runs if release already
					// dropped the timer.
					api.heartbeatTimer.schedule(api.heartbeatTask, 500, 60000);
				}
			}

			SharedPreferences.Editor editor = api.context.getSharedPreferences("LASTLOGININFO", Context.MODE_PRIVATE).edit();

			// The login flag is committed on its own before the session figures.
			editor.putBoolean(CtWifiApi.LASTLOGIN_STATE, true);

			editor.commit();

			editor = api.context.getSharedPreferences("LASTLOGININFO", Context.MODE_PRIVATE).edit();

			editor.putString(CtWifiApi.LASTLOGIN_LOGINTIME, String.valueOf(api.loginStartTime));
			editor.putString(CtWifiApi.LASTLOGIN_DURATION, String.valueOf(api.getLoginTime() / 1000));
			editor.putString(CtWifiApi.LASTLOGIN_ACCOUNT, api.client.getUserName());
			editor.putString(CtWifiApi.LASTLOGIN_LASTFLUX, String.valueOf(TrafficCounter.getTrafficBytes() - api.fluxBase));
			
			editor.commit();
			// 登录日志
			new FluxReporterThread(this).start();

			if (listener != null) {
				listener.onLoginResult(code);
				api.loginDone = true;
			}
			
			// 登录成功时停止延时timer
			api.cancelDelayTimer();
		} else {// login fail
			// loginDone lets only the first failure through, so a timeout followed by a late
			// failure reports once.
			if (listener != null && !api.loginDone) {
				listener.onLoginResult(code);
				api.loginDone = true;
			}

			api.cancelDelayTimer();
		}
	}

	@Override
	public final void onLoginStatusMessage(int code, int currentStep, int totalStep) {
		if (listener != null && api.licence != null && api.licence.isValid() && !api.licence.isExpired()) {
			listener.onLoginStatusMessage(code, currentStep, totalStep);
		}
	}

	@Override
	public final void onLogoutStatusMessage(int code) {
		// Marks login done so a pending failure after logout is not passed on.
		api.loginDone = true;
		
		api.cancelDelayTimer();

		// 只在成功退出时，将LOGINSTATE设为false
		if (code == 101) {
			SharedPreferences.Editor editor = api.context.getSharedPreferences("LASTLOGININFO", Context.MODE_PRIVATE).edit();
			editor.putBoolean(CtWifiApi.LASTLOGIN_STATE, false);
			editor.commit();
		}
		
		if (listener != null) {
			listener.onLogoutStatusMessage(code);
		}
	}
}
