package com.dravitra.sdk.core.util;

import com.b.a.a.api.ResultCode;
import com.dravitra.auth.core.net.ApiClient;
import com.dravitra.auth.core.util.ReportType;

/**
 * Sends login and session results to the vendor server through ApiClient. Runs on the caller's
 * thread (the SDK worker).
 */
public final class StatsReporter {
	private static final StatsReporter instance = new StatsReporter();

	private StatsReporter() {
	}

	public static StatsReporter getInstance() {
		return instance;
	}

	public final void report(long time, ResultCode result, String ip, String acName,
			String account, String portalUrl, int errorCode, boolean validAp) {
		try {
			ApiClient client = ApiClient.getInstance();
			client.reportResult(client.buildLoginResultBody(result, time, ip, acName, account,
					portalUrl, errorCode, validAp), ReportType.LoginResult);
		} catch (Exception e) {
			e.getMessage();
		}
	}

	/** The logout body has no traffic field, so flowKb is not sent. */
	public final void reportSession(long startTime, ResultCode result, long endTime,
			long seconds, long flowKb) {
		try {
			ApiClient client = ApiClient.getInstance();
			client.reportResult(client.buildLogoutResultBody(seconds, result, startTime,
					startTime, endTime), ReportType.LogoutResult);
		} catch (Exception e) {
			e.getMessage();
		}
	}

	/** Hands the event code on to the vendor server with the session results. */
	public final void reportEvent(int event) {
		try {
			ApiClient.getInstance().reportResult(String.valueOf(event), ReportType.LogoutResult);
		} catch (Exception e) {
			e.getMessage();
		}
	}
}
