package com.prileno.sim;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.prileno.common.sim.provider.FallbackSimProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The dispatcher keeps the first available SIM provider of its fixed order, and none without telephony. */
@RunWith(RobolectricTestRunner.class)
public class SimDispatcherTest {

	@Test
	public void picksFirstAvailableProvider() {
		Context context = RuntimeEnvironment.getApplication();
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
		SimDispatcher dispatcher = new SimDispatcher(context);
		assertTrue(dispatcher.provider instanceof FallbackSimProvider);
		assertTrue(dispatcher.isAvailable());

		shadowOf(tm).setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
		dispatcher = new SimDispatcher(context);
		assertNull(dispatcher.provider);
		assertFalse(dispatcher.isAvailable());
	}
}
