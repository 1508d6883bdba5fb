package com.prileno.login;

import android.content.Context;
import android.telephony.TelephonyManager;

final class RetryPolicy {

	/** Waiting for the verification code only makes sense with a SIM card ready to receive it. */
	static boolean shouldRetry(Context ctx) {
		TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
	}
}
