package com.nordetra.api.ctwifi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.prileno.wifilocating.TestSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The CT Wi-Fi licence: the shipped file holds none, and the licence server refuses. */
@RunWith(RobolectricTestRunner.class)
public class CtWifiLicenceTest {
	@Test
	public void licenceIsRefusedByTheFileAndByTheServer() throws Exception {
		final List<Integer> states = new ArrayList<Integer>();
		new CtWifiApi().init(RuntimeEnvironment.getApplication(), new CtWifiApi.IDialerListener() {
			public void onLoginResult(int code) {
			}

			public void onLoginStatusMessage(int code, int currentStep, int totalStep) {
			}

			public void onLogoutStatusMessage(int code) {
			}

			public void onLicenceStateMessage(int code) {
				states.add(code);
			}

			public void onConnectionLost() {
			}
		});
		// an invalid licence is reported as 0
		assertEquals(Arrays.asList(0), states);

		TestSupport.startServer();
		assertEquals(54, new WlanApiClient().checkLicense("key", "imsi@imei"));

		// the service gets past the check and shows its notice with the bundle's texts
		CtWifiService service = Robolectric.setupService(CtWifiService.class);
		Notification notice = shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(315433);
		assertEquals("Not connected to ChinaNet Wi-Fi", notice.extras.getString(Notification.EXTRA_TEXT));
	}
}
