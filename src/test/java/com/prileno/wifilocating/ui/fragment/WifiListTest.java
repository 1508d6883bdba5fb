package com.prileno.wifilocating.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.browser.CustomActivity;
import com.elbebex.wifilocating.common.config.ConfigHolder;
import com.prileno.wifilocating.R;
import com.prileno.wifilocating.TestSupport;
import com.prileno.wifilocating.adwords.RemoteCalls;
import com.prileno.wifilocating.model.ApRequest;
import com.prileno.wifilocating.ui.activity.HomeActivity;
import com.prileno.wifilocating.ui.activity.SignalDetectorActivity;
import com.prileno.wifilocating.ui.activity.WkBrowserActivity;
import com.prileno.wifilocating.ui.activity.support.AccessPoint;
import com.prileno.wifilocating.ui.activity.support.SpeedTester;
import com.prileno.wifilocating.ui.support.PasswordDialog;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView.LoadDataWithBaseURL;
import org.robolectric.shadows.ShadowWifiInfo;

/** Home's five tabs and the jobs of the Wi-Fi list tab, against the networks a shadowed radio reports. */
@RunWith(RobolectricTestRunner.class)
public class WifiListTest {
	private WifiManager wifiManager;
	private HomeActivity home;

	@Before
	public void openHome() throws Exception {
		TestSupport.startServer();
		wifiManager = TestSupport.shadowScan();
		home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
		TestSupport.settle();
	}

	private WifiListFragment list() {
		for (Fragment f : home.getSupportFragmentManager().getFragments()) {
			if (f instanceof WifiListFragment) {
				return (WifiListFragment) f;
			}
		}
		throw new AssertionError("no Wi-Fi list tab");
	}

	private AccessPoint listed(String ssid) {
		WifiListFragment f = list();
		for (int i = 0; i < f.apCategory.getPreferenceCount(); i++) {
			if (ssid.equals(String.valueOf(f.apCategory.getPreference(i).getTitle()))) {
				return ((WifiListFragment.ApPreference) f.apCategory.getPreference(i)).accessPoint;
			}
		}
		return null;
	}

	@Test
	public void eachTabOpens() throws Exception {
		Class<?>[] tabs = { WifiListFragment.class, NewsFragment.class, WiFiSecurityFragment.class,
				AppWallFragment.class, MoreFragment.class };
		for (int i = 0; i < tabs.length; i++) {
			home.selectTab(i);
			TestSupport.settle();
			assertEquals(i, home.getCurrentTabIndex());
			boolean shown = false;
			for (Fragment f : home.getSupportFragmentManager().getFragments()) {
				shown |= tabs[i].isInstance(f) && f.isAdded() && f.getView() != null;
			}
			assertTrue(tabs[i].getSimpleName() + " shows", shown);
		}
	}

	@Test
	public void listShowsTheScannedNetworks() {
		assertEquals(3, list().apCategory.getPreferenceCount());
		assertNotNull(listed("HomeNet"));
		assertNotNull(listed("CafeFree"));
		assertNotNull(listed("Office"));
	}

	@Test
	public void passwordJoinsTheNetworkAndAnEmptyOneIsRefused() throws Exception {
		WifiListFragment.showPasswordDialog(list(), listed("HomeNet"));
		PasswordDialog dialog = (PasswordDialog) ShadowDialog.getLatestDialog();
		TextView password = (TextView) dialog.findViewById(R.id.password);
		assertFalse("an empty key can't be sent", dialog.getPositiveButton().isEnabled());
		password.setText("secret123");
		TestSupport.settle();
		assertTrue(dialog.getPositiveButton().isEnabled());
		dialog.getPositiveButton().performClick();
		TestSupport.settle();
		WifiConfiguration joined = null;
		for (WifiConfiguration c : wifiManager.getConfiguredNetworks()) {
			if ("\"HomeNet\"".equals(c.SSID)) {
				joined = c;
			}
		}
		assertNotNull("the network reaches WifiManager", joined);
		assertEquals("\"secret123\"", joined.preSharedKey);
	}

	@Test
	public void sharedKeyReachesTheServer() throws Exception {
		list().shareAccessPoint(new ApRequest("Office", "Office", "00:11:22:33:44:03", "officekey", 2, "ok"), "sharebyhand");
		for (int i = 0; i < 50 && !queryKeys("Office").contains("officekey"); i++) {
			TestSupport.settle();
		}
		assertTrue(queryKeys("Office").contains("officekey"));
	}

	@Test
	public void newsTabAndGiftsLoadTheServersPages() throws Exception {
		ConfigHolder.getInstance(home).requestUpdate();
		TestSupport.settle();
		home.selectTab(1);
		TestSupport.settle();
		NewsFragment news = null;
		for (Fragment f : home.getSupportFragmentManager().getFragments()) {
			news = f instanceof NewsFragment ? (NewsFragment) f : news;
		}
		for (int i = 0; i < 50 && shadowOf(news.newsWebView).getLastLoadDataWithBaseURL() == null; i++) {
			TestSupport.settle();
		}
		LoadDataWithBaseURL page = shadowOf(news.newsWebView).getLastLoadDataWithBaseURL();
		assertEquals(RemoteCalls.serverUrl() + "news?" + RemoteCalls.appQueryString(), page.baseUrl);
		assertTrue(page.data, page.data.contains("Five ways to keep your hotspot safe"));
		home.selectTab(0);
		list().showMoreMenu();
		assertTrue(TestSupport.tapText(list().moreMenuView, home.getString(R.string.frg_wifilist_more_gift)));
		Intent gifts = shadowOf(home).getNextStartedActivity();
		assertEquals(CustomActivity.class.getName(), gifts.getComponent().getClassName());
		assertEquals(RemoteCalls.serverUrl() + "gift", gifts.getDataString());
	}

	/** Asks the server replacement for the keys shared for ssid, as the key query does. */
	private static String queryKeys(String ssid) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(RemoteCalls.apiUrl()).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(("pid=qryapwd&ssid=" + ssid).getBytes(StandardCharsets.UTF_8));
		try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
			return s.useDelimiter("\\A").hasNext() ? s.next() : "";
		}
	}

	/** Taps ssid in f's list, then the item menu's action titled title; false when the menu has none. */
	static boolean tapAction(WifiListFragment f, String ssid, String title) {
		for (int i = 0; i < f.apCategory.getPreferenceCount(); i++) {
			if (ssid.equals(String.valueOf(f.apCategory.getPreference(i).getTitle()))) {
				f.onPreferenceTreeClick(f.getPreferenceScreen(), f.apCategory.getPreference(i));
			}
		}
		return TestSupport.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), title);
	}

	/** The system tells that the phone joined the saved network HomeNet, at 72 Mbps. */
	private void joinHomeNet() throws Exception {
		WifiConfiguration config = new WifiConfiguration();
		config.SSID = "\"HomeNet\"";
		wifiManager.addNetwork(config);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("HomeNet");
		shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
		shadowOf(info).setLinkSpeed(72);
		shadowOf(wifiManager).setConnectionInfo(info);
		home.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
						NetworkInfo.State.CONNECTED)));
		TestSupport.settle();
	}

	@Test
	public void signalFinderStartsWithTheBssid() {
		assertTrue(tapAction(list(), "Office", home.getString(R.string.frg_wifilist_menu_title_signal)));
		Intent started = shadowOf(home).getNextStartedActivity();
		assertEquals(SignalDetectorActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("00:11:22:33:44:03", started.getStringExtra("bssid"));
	}

	@Test
	public void detailsShowTheRowsAndForget() throws Exception {
		joinHomeNet();
		assertTrue(tapAction(list(), "HomeNet", home.getString(R.string.frg_wifilist_menu_title_detail)));
		PasswordDialog dialog = (PasswordDialog) ShadowDialog.getLatestDialog();
		ViewGroup rows = (ViewGroup) dialog.findViewById(R.id.info);
		assertEquals("name, status, signal, link speed, security", 5, rows.getChildCount());
		assertEquals("HomeNet", ((TextView) ((ViewGroup) rows.getChildAt(0)).getChildAt(1)).getText().toString());
		assertEquals("72Mbps", ((TextView) ((ViewGroup) rows.getChildAt(3)).getChildAt(1)).getText().toString());
		assertEquals(home.getString(R.string.wifi_forget), dialog.getPositiveButton().getText().toString());
		dialog.getPositiveButton().performClick();
		assertTrue(wifiManager.getConfiguredNetworks().isEmpty());
	}

	@Test
	public void reportOpensTheReportPage() throws Exception {
		joinHomeNet();
		assertTrue(tapAction(list(), "HomeNet", home.getString(R.string.frg_wifilist_menu_title_accusation)));
		Intent started = shadowOf(home).getNextStartedActivity();
		assertEquals(WkBrowserActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(started.getDataString().startsWith(RemoteCalls.serverUrl() + "wifi/allege_ap.html?lang="));
	}

	@Test
	public void speedTestShowsTheAverageOfTheServersFile() throws Exception {
		joinHomeNet();
		assertTrue(tapAction(list(), "HomeNet", home.getString(R.string.frg_wifilist_menu_title_netspeed)));
		String testing = home.getString(R.string.frg_wifilist_speed_testing);
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView speed = textView(dialog.getWindow().getDecorView(), testing);
		for (int i = 0; i < 8; i++) {
			TestSupport.settle();
		}
		// mid-test, its one button cancels the test and closes the dialog
		assertTrue(TestSupport.tapText(dialog.getWindow().getDecorView(), home.getString(R.string.btn_cancel)));
		TestSupport.settle();
		Field stopped = SpeedTester.class.getDeclaredField("stopped");
		stopped.setAccessible(true);
		assertTrue(stopped.getBoolean(null));
		assertFalse(dialog.isShowing());
		for (int i = 0; i < 80 && testing.equals(speed.getText().toString()); i++) {
			TestSupport.settle();
		}
		String shown = speed.getText().toString();
		assertTrue(shown, shown.startsWith("Average") && Double.parseDouble(shown.replaceAll("[^0-9.]", "")) > 0);
	}

	private static TextView textView(View view, String text) {
		TextView found = view instanceof TextView && text.equals(((TextView) view).getText().toString()) ? (TextView) view : null;
		for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			found = textView(((ViewGroup) view).getChildAt(i), text);
		}
		return found;
	}
}
