package com.prileno.wifilocating.map.bmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.prileno.wifilocating.R;
import com.prileno.wifilocating.TestSupport;
import com.prileno.wifilocating.application.GlobalApplication;
import com.prileno.wifilocating.service.StickyService;
import com.prileno.wifilocating.ui.activity.HomeActivity;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

/** The nearby-hotspot map, opened from the Wi-Fi list, against the server replacement and the location stand-in's fix. */
@RunWith(RobolectricTestRunner.class)
public class MapNearbyTest {
	static final String FIX = "39.9100,116.4000,1 Test Road,Beijing,Beijing";
	static final LatLng HOME = new LatLng(39.9095, 116.3990);
	static final LatLng CAFE = new LatLng(39.9120, 116.4020);
	static final LatLng FAR = new LatLng(40.5000, 117.0000);

	private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	@Before
	public void addresses() throws Exception {
		TestSupport.startServer();
		post("pid=uploadapaddress&ssid=HomeNet&bssid=00:11:22:33:44:01&address=2 Home Lane&lati=" + HOME.latitude
				+ "&longi=" + HOME.longitude + "&sitetype=1&owner=Home");
		post("pid=uploadapaddress&ssid=MapCafe&bssid=00:11:22:33:44:21&address=5 Cafe Street&lati=" + CAFE.latitude
				+ "&longi=" + CAFE.longitude + "&sitetype=6&owner=Cafe");
		post("pid=shareap&ssid=MapCafe&bssid=00:11:22:33:44:21&security=2&pwd=cafekey");
		post("pid=uploadapaddress&ssid=FarAway&bssid=00:11:22:33:44:29&address=9 Far Road&lati=" + FAR.latitude
				+ "&longi=" + FAR.longitude + "&sitetype=7&owner=Far");
		TestSupport.shadowScan();
	}

	@After
	public void close() {
		for (ActivityController<?> c : opened) {
			c.pause().stop().destroy();
		}
		opened.clear();
		System.clearProperty(LocationClient.FIX_PROPERTY);
	}

	@Test
	public void mapFromTheListShowsTheHotspotsNearTheFix() throws Exception {
		System.setProperty(LocationClient.FIX_PROPERTY, FIX);
		connect("HomeNet", "00:11:22:33:44:01");
		assertEquals("the joined network is located", "39.91,116.4",
				GlobalApplication.getInstance().getAppPreferences().getLatLng());
		MapNearAPActivity map = openFromList();

		assertEquals(String.format(map.getString(R.string.act_mapnearap_ap_total), 2), resultText(map));
		List<Marker> markers = apMarkers(map);
		assertEquals(2, markers.size());
		assertEquals("the network the user is on", "current", markerAt(map, HOME).getExtraInfo().getString(MapNearAPActivity.TITLE_KEY));
		assertNotNull(markerAt(map, CAFE));
		assertNull("far away", markerAt(map, FAR));
	}

	@Test
	public void noFixSendsNoQueryAndAServerErrorShowsTheFailure() throws Exception {
		MapNearAPActivity map = openFromList();
		assertEquals(map.getString(R.string.act_mapnearap_query_failed), resultText(map));
		assertNull("no query sent", map.queryResult);
		assertTrue(apMarkers(map).isEmpty());
		close();

		System.setProperty(LocationClient.FIX_PROPERTY, "95.0,200.0");
		map = openFromList();
		assertNotNull("the server answered", map.queryResult);
		assertEquals(map.getString(R.string.act_mapnearap_query_failed), resultText(map));
		assertTrue(apMarkers(map).isEmpty());
	}

	@Test
	public void refreshQueriesAroundTheMapCentre() throws Exception {
		System.setProperty(LocationClient.FIX_PROPERTY, FIX);
		MapNearAPActivity map = openFromList();
		assertNull(markerAt(map, FAR));
		map.baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(40.4990, 116.9990)));
		map.findViewById(R.id.btn_refresh).performClick();
		waitForResult(map);
		assertEquals(String.format(map.getString(R.string.act_mapnearap_ap_total), 1), resultText(map));
		assertNotNull(markerAt(map, FAR));
		assertNull(markerAt(map, CAFE));

		// left while the query runs: the screen queries again when the user comes back
		ActivityController<?> screen = opened.get(opened.size() - 1);
		map.baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(CAFE));
		map.findViewById(R.id.btn_refresh).performClick();
		screen.pause();
		for (int i = 0; i < 5 && !map.statusFlags.isState("queryEnd"); i++) {
			TestSupport.settle();
		}
		screen.resume();
		waitForResult(map);
		assertNotNull(markerAt(map, CAFE));
		assertNull(markerAt(map, FAR));
	}

	@Test
	public void markerPopupOpensTheRouteBarAndTheRouteSearchFails() throws Exception {
		System.setProperty(LocationClient.FIX_PROPERTY, FIX);
		MapNearAPActivity map = openFromList();
		Marker cafe = markerAt(map, CAFE);
		((BaiduMap.OnMarkerClickListener) field(map.baiduMap, "markerClickListener")).onMarkerClick(cafe);
		assertEquals(View.VISIBLE, map.dialogView.getVisibility());
		assertTrue(texts(map.dialogView).contains("Name: MapCafe"));
		assertTrue(texts(map.dialogView).contains("Security: WPA/WPA2 PSK"));

		map.dialogView.findViewById(R.id.map_nearby_dialog_route).performClick();
		TestSupport.settle();
		assertEquals(map.getString(R.string.map_route), String.valueOf(map.getSupportActionBar().getTitle()));
		View walking = map.getSupportActionBar().getCustomView().findViewById(R.id.route_walking);
		walking.performClick();
		TestSupport.settle();
		assertEquals(map.getString(R.string.act_mapnearap_query_route_fail), ShadowToast.getTextOfLatestToast());
	}

	// ---------------------------------------------------------------- helpers

	/** The system's (sticky) word that Wi-Fi joined the network (ssid, bssid), as the StickyService gets it. */
	static void connect(String ssid, String bssid) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		WifiManager wm = (WifiManager) app.getSystemService(android.content.Context.WIFI_SERVICE);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(ssid);
		shadowOf(info).setBSSID(bssid);
		shadowOf(wm).setConnectionInfo(info);
		Robolectric.buildService(StickyService.class).create();
		Intent joined = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		joined.putExtra(WifiManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		app.sendStickyBroadcast(joined);
		TestSupport.settle();
	}

	private MapNearAPActivity openFromList() throws Exception {
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup().visible();
		opened.add(home);
		TestSupport.settle();
		home.get().findViewById(R.id.menu_layout_wifilist_map).performClick();
		Intent started = shadowOf(home.get()).getNextStartedActivity();
		assertEquals(MapNearAPActivity.class.getName(), started.getComponent().getClassName());
		ActivityController<MapNearAPActivity> map = Robolectric.buildActivity(MapNearAPActivity.class, started).setup().visible();
		opened.add(map);
		waitForResult(map.get());
		return map.get();
	}

	private static void waitForResult(MapNearAPActivity map) throws Exception {
		for (int i = 0; i < 20 && !map.statusFlags.isAnyState("end", "queryErr", "locErr", "poiErr"); i++) {
			TestSupport.settle();
		}
		TestSupport.settle();
	}

	private static String resultText(MapNearAPActivity map) {
		TextView result = (TextView) map.getSupportActionBar().getCustomView().findViewById(R.id.act_map_nearby_msg_result);
		assertEquals(View.VISIBLE, result.getVisibility());
		return result.getText().toString();
	}

	/** The hotspot markers on the map (the user's own position has no extras). */
	@SuppressWarnings("unchecked")
	static List<Marker> apMarkers(MapNearAPActivity map) throws Exception {
		List<Marker> aps = new ArrayList<Marker>();
		for (Marker m : (List<Marker>) field(map.baiduMap, "markers")) {
			if (m.getExtraInfo() != null) {
				aps.add(m);
			}
		}
		return aps;
	}

	static Marker markerAt(MapNearAPActivity map, LatLng at) throws Exception {
		for (Marker m : apMarkers(map)) {
			if (Math.abs(m.getPosition().latitude - at.latitude) < 1e-6
					&& Math.abs(m.getPosition().longitude - at.longitude) < 1e-6) {
				return m;
			}
		}
		return null;
	}

	private static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		if (v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		} else if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				out.addAll(texts(((android.view.ViewGroup) v).getChildAt(i)));
			}
		}
		return out;
	}

	/** A field of a stand-in that keeps what the code gave it. */
	static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** One form post to the server replacement, at the app's server setting. */
	static String post(String form) throws Exception {
		String base = RuntimeEnvironment.getApplication().getString(R.string.server_url);
		HttpURLConnection c = (HttpURLConnection) new URL(base + "wifiapi/fa.cmd").openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(form.replace(" ", "+").getBytes(StandardCharsets.UTF_8));
		try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
			return s.useDelimiter("\\A").hasNext() ? s.next() : "";
		}
	}
}
