package com.prileno.wifilocating.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.app.Fragment;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.TestSupport;
import com.prileno.wifilocating.adwords.RemoteCalls;
import com.prileno.wifilocating.application.GlobalApplication;
import com.prileno.wifilocating.ui.activity.AutoConnectActivityWithStateList;
import com.prileno.wifilocating.ui.activity.HomeActivity;
import com.prileno.wifilocating.ui.activity.SignalDetectorActivity;
import com.prileno.wifilocating.ui.activity.WifiKeyQueryActivity;
import com.prileno.wifilocating.ui.activity.WifiTop10TryingActivity;
import com.prileno.wifilocating.ui.activity.support.ApKeyStore;
import com.prileno.wifilocating.storage.LocalWifiDatabase;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Properties;
import java.util.Scanner;
import java.util.concurrent.Callable;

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
import org.robolectric.shadows.ShadowWifiManager;

/**
 * The one-key query and "Connect with shared key" from the Wi-Fi list, against keys that another
 * user shared on the server replacement. A fake radio joins a network only with its own key.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedKeyTest {
	private HomeActivity home;
	private WifiManager wifiManager;
	private ConnectivityManager connectivity;
	private Context app;
	private Pair<Integer, Boolean> handledEnable;
	private Pair<Integer, Boolean> seenEnable;
	private boolean joined;
	private boolean failFirst;

	@Before
	public void openHome() throws Exception {
		TestSupport.startServer();
		app = RuntimeEnvironment.getApplication();
		wifiManager = TestSupport.shadowScan();
		connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		mobileData(true);
		for (String ssid : new String[] { "HomeNet", "CafeFree", "Office" }) {
			post("pid=cancelshareap&ssid=" + ssid);
		}
		home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
		TestSupport.settle();
	}

	/** The radio's level of every signal: full, as Robolectric starts it. */
	@After
	public void fullSignal() {
		ShadowWifiManager.setSignalLevelInPercent(1f);
	}

	@Test
	public void oneKeyQueryKeepsTheSharedKeys() throws Exception {
		WifiKeyQueryActivity query = tapQuery();
		assertTrue(shows(app.getString(R.string.act_wifiscanresult_find_apinfo_online_empty)));
		assertEquals(Activity.RESULT_OK, shadowOf(query).getResultCode());

		post("pid=shareap&ssid=Office&bssid=00:11:22:33:44:03&security=2&pwd=officekey");
		tapQuery();
		assertTrue(shows(app.getString(R.string.act_wifikey_result, 1)));
		assertEquals("officekey", android.net.Uri.decode(new ApKeyStore(app).getPassword("Office00:11:22:33:44:03")));
		assertNull("a kept key replaces no saved network", findConfig("Office"));
	}

	@Test
	public void withNoDataPathTheButtonAsksForMobileData() throws Exception {
		mobileData(false);
		list().queryButton.performClick();
		TestSupport.settle();
		assertTrue(shows(app.getString(R.string.frg_wifilist_dlg_msg_need_enable_mobile_net_byhand)));
	}

	@Test
	public void overTheQueryLimitTheImageCodeIsAsked() throws Exception {
		String dhid = GlobalApplication.getInstance().getAppPreferences().getDhid();
		dhid = dhid == null ? "" : dhid;
		Properties data = new Properties();
		try (FileInputStream in = new FileInputStream("stubs/com/prileno/stubserver/stubserver.properties")) {
			data.load(in);
		}
		for (int i = Integer.parseInt(data.getProperty("keys.queryLimit")); i > 0; i--) {
			post("pid=qryapwd&ssid=none&dhid=" + dhid);
		}
		tapQuery();
		AlertDialog verify = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(RemoteCalls.defaultErrorCode, RemoteCalls.errorCode);
		((EditText) verify.findViewById(R.id.edt_verfication_code)).setText("0000");
		verify.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		waitFor(() -> shadowOf(verify).hasBeenDismissed() && verify.isShowing());
		((EditText) verify.findViewById(R.id.edt_verfication_code)).setText(serverState("captcha." + dhid));
		verify.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		waitFor(() -> shows(app.getString(R.string.act_wifiscanresult_find_apinfo_online_empty)));
	}

	@Test
	public void connectWithSharedKeyJoinsWithAnotherUsersKey() throws Exception {
		post("pid=shareap&ssid=HomeNet&bssid=00:11:22:33:44:01&security=2&pwd=homekey1");
		AutoConnectActivityWithStateList flow = startAutoConnect("HomeNet");
		waitFor(() -> radio("HomeNet", "homekey1") && flow.isFinishing());
		assertEquals(0, shadowOf(flow).getResultIntent().getIntExtra("result", -1));
		assertEquals("\"homekey1\"", findConfig("HomeNet").preSharedKey);
	}

	@Test
	public void aWrongKeptKeyIsReportedAndDroppedForTheServersKey() throws Exception {
		new ApKeyStore(app).putPassword("Office", "00:11:22:33:44:03", 2, "stalekey");
		post("pid=shareap&ssid=Office&bssid=00:11:22:33:44:03&security=2&pwd=rightkey");
		AutoConnectActivityWithStateList flow = startAutoConnect("Office");
		waitFor(() -> radio("Office", "rightkey") && flow.isFinishing());
		assertEquals(0, shadowOf(flow).getResultIntent().getIntExtra("result", -1));
		Properties state = new Properties();
		try (FileInputStream in = new FileInputStream("target/test-stubserver.state")) {
			state.load(in);
		}
		assertTrue("the wrong key is reported", state.containsValue("Office\t00:11:22:33:44:03\t0"));
		assertEquals("the server's key replaces it", "rightkey", new ApKeyStore(app).getPassword("Office00:11:22:33:44:03"));
		// the attempts go up in a batch and are deleted once the server took them
		waitFor(() -> serverState("traceconn.1") != null);
		try (android.database.Cursor left = LocalWifiDatabase.getInstance(app).getReadableDatabase()
				.rawQuery("SELECT * FROM stat_ap_magic", null)) {
			assertEquals(0, left.getCount());
		}
		assertEquals("\"rightkey\"", findConfig("Office").preSharedKey);
	}

	@Test
	public void aKeptKeyThatTheStoreEncodesJoinsOnItsRetry() throws Exception {
		new ApKeyStore(app).putPassword("HomeNet", "00:11:22:33:44:01", 2, "lib&key 99");
		failFirst = true;
		AutoConnectActivityWithStateList flow = startAutoConnect("HomeNet");
		waitFor(() -> radio("HomeNet", "lib&key 99") && flow.isFinishing());
		assertEquals("\"lib&key 99\"", findConfig("HomeNet").preSharedKey);
		Properties state = new Properties();
		try (FileInputStream in = new FileInputStream("target/test-stubserver.state")) {
			state.load(in);
		}
		assertTrue("no wrong-key report", !state.containsValue("HomeNet\t00:11:22:33:44:01\t0"));
	}

	@Test
	public void aWeakTargetOpensTheDetectorOnItsLevel() throws Exception {
		java.util.List<android.net.wifi.ScanResult> scan = new java.util.ArrayList<>(wifiManager.getScanResults());
		scan.add(TestSupport.scanResult("Faint", "00:11:22:33:44:09", "[WPA2-PSK-CCMP][ESS]", -100));
		shadowOf(wifiManager).setScanResults(scan);
		ShadowWifiManager.setSignalLevelInPercent(0f); // the radio's level of a -100 dBm signal
		app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		TestSupport.settle();
		AutoConnectActivityWithStateList flow = startAutoConnect("Faint");
		waitFor(() -> shows(app.getString(R.string.act_autoconnect_btn_detect))
				&& TestSupport.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.act_autoconnect_btn_detect)));
		Intent started = shadowOf(flow).getNextStartedActivity();
		assertEquals("00:11:22:33:44:09", started.getStringExtra("bssid"));
		SignalDetectorActivity detector = Robolectric.buildActivity(SignalDetectorActivity.class, started).setup().get();
		// the user walks towards it: the next scans find it at -80 dBm
		scan.set(scan.size() - 1, TestSupport.scanResult("Faint", "00:11:22:33:44:09", "[WPA2-PSK-CCMP][ESS]", -80));
		shadowOf(wifiManager).setScanResults(scan);
		for (int i = 0; i < 2; i++) {
			app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
			TestSupport.settle();
		}
		assertEquals("44%", ((TextView) detector.findViewById(R.id.tv_signal_value)).getText().toString());
	}

	@Test
	public void withNoKeyAnywhereTheCommonKeysAreTried() throws Exception {
		AutoConnectActivityWithStateList flow = startAutoConnect("HomeNet");
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& TestSupport.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.act_autoconnect_btn_top10)));
		TestSupport.settle();
		Intent started = shadowOf(flow).getNextStartedActivity();
		assertEquals(WifiTop10TryingActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("HomeNet", started.getStringExtra("extra.ssid"));
		assertEquals("00:11:22:33:44:01", started.getStringExtra("extra.bssid"));
		WifiTop10TryingActivity top10 = Robolectric.buildActivity(WifiTop10TryingActivity.class, started).setup().get();
		TextView state = (TextView) top10.findViewById(R.id.act_top10_state);
		String done = app.getString(R.string.act_top10_connected, "HomeNet", "88888888");
		waitFor(() -> radio("HomeNet", "88888888") && done.equals(state.getText().toString()));
		assertEquals("\"88888888\"", findConfig("HomeNet").preSharedKey);
	}

	// ---------------------------------------------------------------- the user's taps

	private WifiListFragment list() {
		for (Fragment f : home.getSupportFragmentManager().getFragments()) {
			if (f instanceof WifiListFragment) {
				return (WifiListFragment) f;
			}
		}
		throw new AssertionError("no Wi-Fi list tab");
	}

	/** Taps "Find shared keys" and runs the query screen it starts. */
	private WifiKeyQueryActivity tapQuery() throws Exception {
		list().queryButton.performClick();
		TestSupport.settle();
		Intent started = shadowOf(home).getNextStartedActivity();
		assertEquals(WifiKeyQueryActivity.class.getName(), started.getComponent().getClassName());
		WifiKeyQueryActivity query = Robolectric.buildActivity(WifiKeyQueryActivity.class, started).setup().get();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		return query;
	}

	/** Whether the latest dialog shows text (an alert's message, or a text of its views). */
	private static boolean shows(String text) {
		Dialog d = ShadowDialog.getLatestDialog();
		if (d instanceof AlertDialog && text.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) {
			return d.isShowing();
		}
		return d != null && d.isShowing() && holds(d.getWindow().getDecorView(), text);
	}

	private static boolean holds(View view, String text) {
		boolean found = view instanceof TextView && text.equals(((TextView) view).getText().toString());
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			found |= holds(((ViewGroup) view).getChildAt(i), text);
		}
		return found;
	}

	/** Taps ssid in the list, then "Connect with shared key", and runs the screen it starts. */
	private AutoConnectActivityWithStateList startAutoConnect(String ssid) throws Exception {
		assertTrue(WifiListTest.tapAction(list(), ssid, app.getString(R.string.frg_wifilist_menu_title_magiccon)));
		TestSupport.settle();
		Intent started = shadowOf(home).getNextStartedActivity();
		assertEquals(AutoConnectActivityWithStateList.class.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(AutoConnectActivityWithStateList.class, started).setup().get();
	}


	// ---------------------------------------------------------------- radio, network, server

	/**
	 * The access point ssid as the radio sees it: a network enabled with key joins it, one with
	 * another key fails its handshake, as does the first one with failFirst. True once joined.
	 */
	private boolean radio(String ssid, String key) {
		Pair<Integer, Boolean> enabled = shadowOf(wifiManager).getLastEnabledNetwork();
		if (joined || enabled == null || enabled == handledEnable || enabled != seenEnable) {
			// a new enable is answered on its second sighting, once the app waits for the answer
			seenEnable = enabled;
			return joined;
		}
		handledEnable = enabled;
		WifiConfiguration config = null;
		for (WifiConfiguration c : wifiManager.getConfiguredNetworks()) {
			config = c.networkId == enabled.first ? c : config;
		}
		if (config == null || !("\"" + ssid + "\"").equals(config.SSID)) {
			return false;
		}
		boolean refused = failFirst;
		failFirst = false;
		if (!refused && ("\"" + key + "\"").equals(config.preSharedKey)) {
			WifiInfo info = ShadowWifiInfo.newInstance();
			shadowOf(info).setSSID(ssid);
			info.setNetworkId(config.networkId);
			shadowOf(wifiManager).setConnectionInfo(info);
			app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
					ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
							true, NetworkInfo.State.CONNECTED)));
			joined = true;
			return true;
		}
		shadowOf(wifiManager).setConnectionInfo(ShadowWifiInfo.newInstance());
		app.sendBroadcast(new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
				.putExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, WifiManager.ERROR_AUTHENTICATING));
		return false;
	}

	private WifiConfiguration findConfig(String ssid) {
		for (WifiConfiguration c : wifiManager.getConfiguredNetworks()) {
			if (("\"" + ssid + "\"").equals(c.SSID)) {
				return c;
			}
		}
		return null;
	}

	private void mobileData(boolean on) {
		NetworkInfo mobile = ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true,
				on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
		shadowOf(connectivity).setActiveNetworkInfo(on ? mobile : null);
	}

	private void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 100; i++) {
			TestSupport.settle();
			if (done.call()) {
				return;
			}
		}
		throw new AssertionError("timed out");
	}


	private static String post(String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(RemoteCalls.apiUrl()).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(form.getBytes("UTF-8"));
		try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
			return s.useDelimiter("\\A").hasNext() ? s.next() : "";
		}
	}

	/** What the server replacement keeps under name (its state file). */
	private static String serverState(String name) throws Exception {
		Properties state = new Properties();
		try (FileInputStream in = new FileInputStream("target/test-stubserver.state")) {
			state.load(in);
		}
		return state.getProperty(name);
	}
}
