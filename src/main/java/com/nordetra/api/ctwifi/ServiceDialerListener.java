package com.nordetra.api.ctwifi;

import android.content.Intent;

/**
 * 服务的回调：把各回调作为广播发出，登录成功和连接丢失时更新通知。
 */
final class ServiceDialerListener implements CtWifiApi.IDialerListener {
	private CtWifiService service;

	ServiceDialerListener(CtWifiService service) {
		this.service = service;
	}

	private void send(String action, int code) {
		service.sendBroadcast(new Intent(action).putExtra(CtWifiService.EXTRA_CODE, code));
	}

	@Override
	public final void onLoginResult(int code) {
		if (code == CtWifiApi.LOGIN_SUCCESS) {
			service.showNotification(true);
		}
		send(CtWifiService.LOGIN_RESULT_ACTION, code);
	}

	@Override
	public final void onLoginStatusMessage(int code, int currentStep, int totalStep) {
		service.sendBroadcast(new Intent(CtWifiService.LOGIN_STATUS_ACTION)
				.putExtra(CtWifiService.EXTRA_CODE, code)
				.putExtra(CtWifiService.EXTRA_STEP_CURRENT, currentStep)
				.putExtra(CtWifiService.EXTRA_STEP_TOTAL, totalStep));
	}

	@Override
	public final void onLogoutStatusMessage(int code) {
		send(CtWifiService.LOGOUT_STATUS_ACTION, code);
	}

	@Override
	public final void onLicenceStateMessage(int code) {
		send(CtWifiService.LICENCE_STATUS_ACTION, code);
	}

	@Override
	public final void onConnectionLost() {
		service.showNotification(false);
		service.sendBroadcast(new Intent(CtWifiService.CONNECTIONLOST_ACTION));
	}
}
