package com.prileno.wifilocating.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.android.browser.CustomActivity;
import com.elbebex.wifilocating.common.config.ConfigHolder;
import com.prileno.wifilocating.R;
import com.prileno.wifilocating.TestSupport;
import com.prileno.wifilocating.adwords.RemoteCalls;
import com.prileno.wifilocating.model.ApRequest;
import com.prileno.wifilocating.ui.activity.HomeActivity;
import com.prileno.wifilocating.ui.activity.support.AccessPoint;
import com.prileno.wifilocating.ui.support.PasswordDialog;

import java.io.InputStream;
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
import org.robolectric.shadows.ShadowWebView.LoadDataWithBaseURL;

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
}
