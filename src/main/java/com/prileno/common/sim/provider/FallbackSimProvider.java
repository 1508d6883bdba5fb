package com.prileno.common.sim.provider;

import android.content.Context;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.prileno.sim.SimProvider;

/**
 * Last resort of SimDispatcher: a single-SIM device through the standard TelephonyManager and
 * SmsManager calls, so the slot index is ignored.
 */
public final class FallbackSimProvider implements SimProvider {
	private final Context context;

	public FallbackSimProvider(Context context) {
		this.context = context;
	}

	@Override
	public final String getSubscriberId(int subscription) {
		try {
			TelephonyManager manager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			return manager.getSubscriberId();
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public final void sendTextMessage(String number, String content, int subscription) {
		try {
			SmsManager.getDefault().sendTextMessage(number, null, content, null, null);
		} catch (Exception e) {
			e.getMessage();
		}
	}

	/** Available when the device has telephony at all. */
	@Override
	public final boolean isAvailable() {
		TelephonyManager manager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return manager != null && manager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
	}
}
