package com.nordetra.api.ctwifi;

/**
 * 登录日志：登录成功后在后台上报登录时间和帐号.
 */
final class FluxReporterThread extends Thread {
	private ListenerWrapper wrapper;

	FluxReporterThread(ListenerWrapper wrapper) {
		this.wrapper = wrapper;
	}

	@Override
	public final void run() {
		CtWifiApi api = wrapper.api;
		LogoutReporter reporter = api.reporter;
		LoginController client = api.client;
		if (reporter != null && client != null) {
			reporter.report(0, String.valueOf(api.loginStartTime / 1000), client.getUserName(),
					null, null, null, null, null, null);
		}
	}
}
