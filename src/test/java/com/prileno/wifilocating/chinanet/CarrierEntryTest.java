package com.prileno.wifilocating.chinanet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.b.a.a.api.WlanSdk;
import com.elbebex.wifilocating.cmcc.CMCCAutoConnectActivity;
import com.elbebex.wifilocating.common.config.ChinaNet928Conf;
import com.elbebex.wifilocating.common.config.CmccConf;
import com.elbebex.wifilocating.common.config.ConfigHolder;
import com.prileno.wifilocating.R;
import com.prileno.wifilocating.TestSupport;
import com.prileno.wifilocating.service.StickyService;
import com.prileno.wifilocating.ui.activity.HomeActivity;
import com.prileno.wifilocating.ui.fragment.WifiListFragment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * The carrier entries of the Wi-Fi list, against the server replacement's card pool (three cards,
 * shared by both screens: the ChinaNet test runs first, the CMCC one empties the pool).
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CarrierEntryTest {
	private HomeActivity home;
	private WifiManager wifiManager;

	@Before
	public void openHome() throws Exception {
		TestSupport.startServer();
		wifiManager = TestSupport.shadowScan();
		List<ScanResult> results = new ArrayList<ScanResult>(wifiManager.getScanResults());
		results.add(TestSupport.scanResult("CMCC", "00:11:22:33:44:0a", "[ESS]", -50));
		results.add(TestSupport.scanResult("ChinaNet", "00:11:22:33:44:0b", "[ESS]", -55));
		shadowOf(wifiManager).setScanResults(results);
		// the screens' success sound
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
		TestSupport.settle();
	}

	@Test
	public void a_chinaNetScreenIsRefusedItsLicenceAndFetchesAnAccount() throws Exception {
		tapMenu("ChinaNet", R.string.frg_wifilist_menu_title_chinanet928);
		TestSupport.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), home.getString(R.string.btn_ok));
		ChinaNetAutoConnectActivity screen = (ChinaNetAutoConnectActivity) startedScreen();
		TextView status = (TextView) screen.findViewById(R.id.tvCurStatus);
		for (int i = 0; i < 50 && !status.getText().toString().equals(screen.getString(R.string.cnet_get_account_success)); i++) {
			TestSupport.settle();
		}
		assertEquals(screen.getString(R.string.cnet_get_account_success), status.getText().toString());
		assertEquals(screen.getString(R.string.cnet_cd_total, 3), ((TextView) screen.findViewById(R.id.tvCdTotal)).getText().toString());
		assertTrue(ConfigHolder.getInstance(screen).getManager().getConf(ChinaNet928Conf.class).accountIsAvaliable());
		boolean joined = false;
		for (WifiConfiguration c : wifiManager.getConfiguredNetworks()) {
			joined |= "\"ChinaNet\"".equals(c.SSID);
		}
		assertTrue("the screen joins ChinaNet", joined);

		// the system runs the service the screen listens to, and Wi-Fi reports ChinaNet joined
		Robolectric.setupService(StickyService.class);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("ChinaNet");
		shadowOf(info).setBSSID("00:11:22:33:44:0b");
		info.setInetAddress(java.net.InetAddress.getByName("192.168.0.2"));
		shadowOf(wifiManager).setConnectionInfo(info);
		screen.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
						NetworkInfo.State.CONNECTED)));
		TestSupport.settle();
		// the login stops at the refused licence: the gateway still redirects, nobody is online
		assertEquals(screen.getString(R.string.cnet_connect_chinanet_success), status.getText().toString());
		assertTrue(request("carrier/probe", null).contains("<LoginURL>"));
	}

	@Test
	public void b_cmccScreenGetsItsMinutesRegistersAndMeetsAnEmptyPool() throws Exception {
		CmccConf conf = ConfigHolder.getInstance(home).getManager().getConf(CmccConf.class);
		conf.updateAvailableTime(0);
		tapMenu("CMCC", R.string.frg_wifilist_menu_title_free);
		startedScreen();
		Dialog connecting = ShadowDialog.getLatestDialog();
		for (int i = 0; i < 50 && !conf.hasAvailableTime(); i++) {
			TestSupport.settle();
		}
		assertTrue("the permit's minutes are stored", conf.getAvailableTime() >= 30);
		assertEquals(home.getString(R.string.cnet_cd_total, 3), ((TextView) connecting.findViewById(R.id.tvCdTotal)).getText().toString());
		TestSupport.settle();
		// registration goes to the vendor's hidden address, fails and is given up: no SDK status
		assertEquals(home.getString(R.string.cmcc_get_account_success),
				((TextView) connecting.findViewById(R.id.tvCurStatus)).getText().toString());
		assertNull(WlanSdk.getStatus());

		while (request("card/fa.sec", "appId=&pid=").contains("\"cd\"")) {
			// the other grants use the pool up
		}
		conf.updateAvailableTime(0);
		tapMenu("CMCC", R.string.frg_wifilist_menu_title_free);
		startedScreen();
		TextView message = null;
		for (int i = 0; i < 50 && message == null; i++) {
			TestSupport.settle();
			message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage);
		}
		assertEquals(home.getString(R.string.cmcc_get_account_no_card_over), message.getText().toString());
	}

	/** Taps ssid in the Wi-Fi list, then the item menu's cell titled title. */
	private void tapMenu(String ssid, int title) throws Exception {
		WifiListFragment list = null;
		for (Fragment f : home.getSupportFragmentManager().getFragments()) {
			list = f instanceof WifiListFragment ? (WifiListFragment) f : list;
		}
		Preference ap = find(list.getPreferenceScreen(), ssid);
		list.onPreferenceTreeClick(list.getPreferenceScreen(), ap);
		TestSupport.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), home.getString(title));
		TestSupport.settle();
	}

	private static Preference find(PreferenceGroup group, String title) {
		for (int i = 0; i < group.getPreferenceCount(); i++) {
			Preference p = group.getPreference(i);
			Preference found = p instanceof PreferenceGroup ? find((PreferenceGroup) p, title)
					: title.equals(String.valueOf(p.getTitle())) ? p : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The carrier screen the list started, run as the system starts it. */
	private Activity startedScreen() throws Exception {
		TestSupport.settle();
		Intent started = shadowOf(home).getNextStartedActivity();
		assertNotNull(started);
		assertNotNull(started.getParcelableExtra("wifi_config"));
		@SuppressWarnings("unchecked")
		Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
		assertTrue(screen == CMCCAutoConnectActivity.class || screen == ChinaNetAutoConnectActivity.class);
		Activity a = Robolectric.buildActivity(screen, started).setup().get();
		TestSupport.settle();
		return a;
	}

	/** A post of form (the app's card request) or a get with the ChinaNet SDK's agent to the server replacement. */
	private String request(String path, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(home.getString(R.string.server_url) + path).openConnection();
		c.setRequestProperty("User-Agent", "CDMA+WLAN");
		if (form != null) {
			c.setDoOutput(true);
			c.getOutputStream().write(form.getBytes("UTF-8"));
		}
		try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
			return s.useDelimiter("\\A").hasNext() ? s.next() : "";
		}
	}
}
