/*
 * Sends one text message through SmsSender2, then waits up to five seconds, polling every 100 ms,
 * for its result code.
 */
package com.prileno.login;

import android.content.Context;

public final class SmsSender {
	public static int sendSms(Context ctx, String phoneNumber, String text) {
		int status = -1;

		AppLog.info("SmsSendUtil", "给[" + phoneNumber + "]发送短信: " + text);

		// Without a network it returns a fixed error code before sending anything.
		if (!DeviceUtils.isNetworkConnected(ctx)) {
			status = -10801603;
			return status;
		}

		SmsSender2 smsSender = new SmsSender2(ctx);

		long start = System.currentTimeMillis();

		try {
			smsSender.send(phoneNumber, text);
			// Poll the send result for up to 5 seconds
			while ((System.currentTimeMillis() - start < 5000L)
					&& (status == -1)) {
				Thread.sleep(100L);
				status = smsSender.getResultCode();
			}
			// A result still at -1 after the wait is reported as 100.
			status = status == -1 ? 100 : status;
		} catch (Exception e) {
			if (e instanceof InterruptedException) {
				// Restores the interrupt flag that catching InterruptedException cleared.
				Thread.currentThread().interrupt();
			}
			AppLog.info("SmsSendUtil", "send error: " + e);
			status = -10801006;
		}

		AppLog.info("SmsSendUtil", "resultCode = " + status);

		return status;
	}
}
