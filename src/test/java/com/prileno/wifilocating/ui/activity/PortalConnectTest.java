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
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.TestSupport;
import com.prileno.wifilocating.adwords.RemoteCalls;
import com.prileno.wifilocating.application.GlobalApplication;
import com.prileno.wifilocating.service.StickyService;
import com.prileno.wifilocating.ui.support.AutoLoginWebView;

import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/** Joining a network behind the armed portal: the Wi-Fi list's portal dialog and the need-login notification. */
@RunWith(RobolectricTestRunner.class)
public class PortalConnectTest {
	private ActivityController<HomeActivity> controller;
	private HomeActivity home;
	private WifiManager wm;

	@Before
	public void connectBehindThePortal() throws Exception {
		TestSupport.startServer();
		PortalLoginTest.arm();
		wm = TestSupport.shadowScan();
		controller = Robolectric.buildActivity(HomeActivity.class).setup().visible();
		home = controller.get();
		Robolectric.setupService(StickyService.class);
		TestSupport.settle();
		join("CafeFree", "00:11:22:33:44:02");
	}

	private void join(String ssid, String bssid) throws Exception {
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("\"" + ssid + "\"");
		shadowOf(info).setBSSID(bssid);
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
		// a Home left running would still get the next test's network checks and show its dialogs
		controller.pause();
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

	@Test
	public void scriptNetworkLogsInByItsScript() throws Exception {
		GlobalApplication.getInstance().getAppPreferences().setMobileNum(PortalLoginTest.PHONE);
		new RealtimeConfigThread(null).run();
		List<ScanResult> scan = new ArrayList<>(wm.getScanResults());
		scan.add(TestSupport.scanResult("i-shanghai", "00:11:22:33:44:05", "[ESS]", -50));
		shadowOf(wm).setScanResults(scan);
		Dialog generic = ShadowDialog.getLatestDialog();
		button(generic.getWindow().getDecorView(), home.getString(R.string.btn_cancel)).performClick();
		int before = ShadowDialog.getShownDialogs().size();
		join("i-shanghai", "00:11:22:33:44:05");
		// both checks of the join probe, wait 2 s and probe again; then one prompt shows, the script one
		for (int i = 0; i < 15; i++) {
			TestSupport.settle();
		}
		List<Dialog> prompts = new ArrayList<>();
		for (Dialog d : ShadowDialog.getShownDialogs().subList(before, ShadowDialog.getShownDialogs().size())) {
			if (d.isShowing()) {
				prompts.add(d);
			}
		}
		assertEquals(1, prompts.size());
		button(prompts.get(0).getWindow().getDecorView(), home.getString(R.string.btn_ok)).performClick();
		Intent started = shadowOf(home).getNextStartedActivity();
		assertEquals(RedirectAutoLoginActivity.class.getName(), started.getComponent().getClassName());
		RedirectAutoLoginActivity screen = Robolectric.buildActivity(RedirectAutoLoginActivity.class, started).setup().get();
		AutoLoginWebView view = (AutoLoginWebView) ((ViewGroup) screen.findViewById(R.id.act_autologin_webview_container)).getChildAt(0);
		String probe = shadowOf(view).getLastLoadedUrl(), path = probe.substring(RemoteCalls.serverUrl().length());
		String login = PortalLoginTest.request(path, null)[1];
		shadowOf(view).getWebViewClient().onPageFinished(view, login);
		String script = "javascript:" + PortalLoginTest.request("cdn/portal2", null)[1];
		assertEquals(script, shadowOf(view).getLastLoadedUrl());
		// the page's part: its script asks the phone number, has the portal text the code and logs in with it
		Object bridge = shadowOf(view).getJavascriptInterface("WKclient");
		call(bridge, "getJsData", "wkAutoLogin");
		assertEquals("javascript:wkAutoLogin({\"phonenum\":\"" + PortalLoginTest.PHONE + "\"});", shadowOf(view).getLastLoadedUrl());
		String phone = "phone=" + PortalLoginTest.PHONE, back = "&url=" + URLEncoder.encode(probe, "UTF-8");
		PortalLoginTest.request("portal/code", phone + back);
		String code = PortalLoginTest.codeFor(PortalLoginTest.PHONE);
		assertEquals(probe, PortalLoginTest.request("portal/login", phone + "&password=" + code + back)[1]);
		assertEquals("204", PortalLoginTest.request(path, null)[0]);
		shadowOf(view).getWebViewClient().onPageFinished(view, probe);
		assertEquals(script, shadowOf(view).getLastLoadedUrl());
		call(bridge, "sendMessage", 6, "Online");
		ViewGroup rows = screen.findViewById(R.id.act_autologin_prg_container);
		assertEquals("Online", ((TextView) ((ViewGroup) rows.getChildAt(rows.getChildCount() - 1)).getChildAt(2)).getText().toString());
		assertEquals(home.getString(R.string.btn_back), screen.actionButton.getText().toString());
	}

	/** Calls the page bridge as the page's script does. */
	private static void call(Object bridge, String name, Object... args) throws Exception {
		for (Method m : bridge.getClass().getMethods()) {
			if (m.getName().equals(name)) {
				m.setAccessible(true);
				m.invoke(bridge, args);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
