package com.prileno.wifilocating.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.TestSupport;
import com.prileno.wifilocating.adwords.RemoteCalls;
import com.prileno.wifilocating.service.StickyService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/** Joining a network behind the armed portal: the Wi-Fi list's portal dialog and the need-login notification. */
@RunWith(RobolectricTestRunner.class)
public class PortalConnectTest {
	private HomeActivity home;

	@Before
	public void connectBehindThePortal() throws Exception {
		TestSupport.startServer();
		PortalLoginTest.arm();
		WifiManager wm = TestSupport.shadowScan();
		home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
		Robolectric.setupService(StickyService.class);
		TestSupport.settle();
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("\"CafeFree\"");
		shadowOf(info).setBSSID("00:11:22:33:44:02");
		shadowOf(wm).setConnectionInfo(info);
		Intent connected = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		connected.putExtra(WifiManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		RuntimeEnvironment.getApplication().sendBroadcast(connected);
		for (int i = 0; i < 10 && notification() == null; i++) {
			TestSupport.settle();
		}
		TestSupport.settle();
	}

	@After
	public void loggedIn() throws Exception {
		PortalLoginTest.logIn();
	}

	private static Notification notification() {
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(nm).getNotification(R.layout.notification_need_login);
	}

	private static Button button(View view, String text) {
		if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
			return (Button) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			Button b = button(((ViewGroup) view).getChildAt(i), text);
			if (b != null) {
				return b;
			}
		}
		return null;
	}

	/** The login page: the probe at the server setting, with the page's HTMLOUT bridge. */
	private static void assertLoginPage(Intent intent) {
		assertEquals(RedirectViewActivity.class.getName(), intent.getComponent().getClassName());
		RedirectViewActivity page = Robolectric.buildActivity(RedirectViewActivity.class, intent).setup().get();
		assertTrue(shadowOf(page.webView).getLastLoadedUrl().startsWith(RemoteCalls.serverUrl() + "generate_204?t="));
		assertNotNull(shadowOf(page.webView).getJavascriptInterface("HTMLOUT"));
	}

	@Test
	public void listOffersThePortalLoginPage() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		button(dialog.getWindow().getDecorView(), home.getString(R.string.btn_ok)).performClick();
		assertLoginPage(shadowOf(home).getNextStartedActivityForResult().intent);
	}

	@Test
	public void needLoginNotificationOpensTheLoginPage() {
		Notification n = notification();
		assertNotNull(n);
		Intent intent = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals("noti", intent.getStringExtra("source"));
		assertLoginPage(intent);
		assertNull("opening it clears it", notification());
	}
}
