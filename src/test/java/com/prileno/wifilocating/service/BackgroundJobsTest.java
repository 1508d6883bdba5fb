package com.prileno.wifilocating.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.elbebex.wifilocating.common.config.ConfigHolder;
import com.elbebex.wifilocating.common.config.UsbInstallMonitorConfig;
import com.elbebex.wifilocating.core.noti.WifiNotifier;
import com.prileno.wifilocating.R;
import com.prileno.wifilocating.TestSupport;
import com.prileno.wifilocating.receiver.UsbInstallMonitor;
import com.prileno.wifilocating.service.StartMonitorService;
import com.prileno.wifilocating.ui.activity.SettingActivity;
import com.prileno.wifilocating.ui.activity.WelcomeActivity;
import com.prileno.wifilocating.ui.support.widget.DeskWidget41;
import com.prileno.wifilocating.ui.support.widget.HotWordsCache;
import com.prileno.wifilocating.wifi.a.FreeApNotifier;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The jobs the system starts: widgets, the free-network notification, the WeChat overlay, config refresh, crash upload. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {
	private Application app;
	private WifiManager wifiManager;

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		app = RuntimeEnvironment.getApplication();
		wifiManager = TestSupport.shadowScan();
		// the app's singletons outlive a test's application: let them start with this one
		clearStatic(ConfigHolder.class, "instance");
		clearStatic(UsbInstallMonitor.class, "instance");
		clearStatic(FreeApNotifier.class, "instance");
		clearStatic(WifiNotifier.class, "instance");
		clearStatic(HotWordsCache.class, "appContext");
	}

	private static void clearStatic(Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, null);
	}

	/** The system's broadcast of a Wi-Fi connection change, with the connection info to match. */
	private void networkState(String ssid, String bssid, NetworkInfo.DetailedState state) {
		WifiInfo info = ShadowWifiInfo.newInstance();
		if (ssid != null) {
			shadowOf(info).setSSID(ssid);
			shadowOf(info).setBSSID(bssid);
			shadowOf(info).setNetworkId(1);
		} else {
			shadowOf(info).setNetworkId(-1);
		}
		shadowOf(wifiManager).setConnectionInfo(info);
		boolean up = state == NetworkInfo.DetailedState.CONNECTED;
		NetworkInfo ni = ShadowNetworkInfo.newInstance(state, ConnectivityManager.TYPE_WIFI, 0, true,
				up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(up ? ni : null);
		app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, ni));
	}

	/** StickyService as the system creates it when the app asks to start it. */
	private void startStickyService() {
		assertEquals(StickyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		Robolectric.buildService(StickyService.class).create();
	}

	private String widgetApName(int id) {
		View view = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id);
		return ((TextView) view.findViewById(R.id.appwidget_4x1_apname)).getText().toString();
	}

	/** The colour of the hot word "Weather" on the widget, 0 when it doesn't show. */
	private int widgetWordColor(int id) {
		View view = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id);
		int[] words = { R.id.appwidget_4x1_textView1, R.id.appwidget_4x1_textView2, R.id.appwidget_4x1_textView3,
				R.id.appwidget_4x1_textView4, R.id.appwidget_4x1_textView5 };
		for (int word : words) {
			TextView text = (TextView) view.findViewById(word);
			if (text.getVisibility() == View.VISIBLE && "Weather".contentEquals(text.getText())) {
				return text.getCurrentTextColor();
			}
		}
		return 0;
	}

	/** The posted notification that tells of the free network CafeFree, or null. */
	private Notification freeApNotice(NotificationManager nm) {
		for (Notification n : shadowOf(nm).getAllNotifications()) {
			if (app.getString(R.string.found_free_ap, "CafeFree").equals(String.valueOf(n.tickerText))) {
				return n;
			}
		}
		return null;
	}

	/** Whether a posted notification names the network ssid (the Wi-Fi info one does). */
	private boolean notificationNames(NotificationManager nm, String ssid) {
		for (Notification n : shadowOf(nm).getAllNotifications()) {
			if (ssid.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void widgetShowsTheNetworkAndItsSwitchTurnsWifiOff() throws Exception {
		networkState(null, null, NetworkInfo.DetailedState.DISCONNECTED);
		TestSupport.settle();
		int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(DeskWidget41.class, R.layout.appwidget_4x1);
		assertEquals(app.getString(R.string.widget_ap_noap), widgetApName(id));
		networkState("HomeNet", "00:11:22:33:44:01", NetworkInfo.DetailedState.CONNECTED);
		TestSupport.settle();
		assertEquals("HomeNet", widgetApName(id));

		// on connectivity the hot words come from the server (its "Weather" is orange)
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		for (int i = 0; i < 40 && widgetWordColor(id) != 0xffff6600; i++) {
			TestSupport.settle();
		}
		assertEquals(0xffff6600, widgetWordColor(id));

		shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id).findViewById(R.id.appwidget_4x1_switch_wifi_ic).performClick();
		TestSupport.settle();
		assertFalse(wifiManager.isWifiEnabled());
	}

	@Test
	public void openNetworkOfAScanIsNoticedWhileDisconnected() throws Exception {
		startStickyService();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		int widget = shadowOf(AppWidgetManager.getInstance(app)).createWidget(DeskWidget41.class, R.layout.appwidget_4x1);
		networkState(null, null, NetworkInfo.DetailedState.DISCONNECTED);

		app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		TestSupport.settle();
		assertNull("setting off", freeApNotice(nm));

		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.act_notification_bar).performClick();
		settings.findViewById(R.id.act_notice_desktop).performClick();
		settings.findViewById(R.id.act_wifi_show_info_rl).performClick();
		app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		TestSupport.settle();
		Notification n = freeApNotice(nm);
		assertNotNull(n);
		Intent opens = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(WelcomeActivity.class.getName(), opens.getComponent().getClassName());
		assertEquals("the home-screen widget tells of it too", app.getString(R.string.found_free_ap, "CafeFree"),
				widgetApName(widget));

		networkState("HomeNet", "00:11:22:33:44:01", NetworkInfo.DetailedState.CONNECTED);
		TestSupport.settle();
		assertNull("cancelled on connect", freeApNotice(nm));
		app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		TestSupport.settle();
		assertNull("none while connected", freeApNotice(nm));

		for (int i = 0; i < 20 && !notificationNames(nm, "HomeNet"); i++) {
			TestSupport.settle();
		}
		assertTrue("the Wi-Fi info notification names the network", notificationNames(nm, "HomeNet"));
		networkState(null, null, NetworkInfo.DetailedState.DISCONNECTED);
		TestSupport.settle();
		assertFalse("and no longer after a disconnect", notificationNames(nm, "HomeNet"));
	}

	@Test
	public void followWeixinAddsTheOverlay() throws Exception {
		WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
		ShadowWindowManagerImpl shadow = Shadow.extract(wm);
		int before = shadow.getViews().size();
		app.sendBroadcast(new Intent("follow_our_weixin").putExtra("showcb", false));
		TestSupport.settle();
		assertEquals(before + 1, shadow.getViews().size());
		assertTrue(shadow.getViews().get(before).findViewById(R.id.weixin_float_dlg_btn_copy) != null);
	}

	@Test
	public void configReplyStartsTheUsbWatchOnceAndTheSameVersionsChangeNothing() throws Exception {
		startStickyService();
		networkState("HomeNet", "00:11:22:33:44:01", NetworkInfo.DetailedState.CONNECTED);
		UsbInstallMonitorConfig uim = ConfigHolder.getInstance(app).getManager().getConf(UsbInstallMonitorConfig.class);
		for (int i = 0; i < 50 && uim.getStartTime() == 0; i++) {
			TestSupport.settle();
		}
		assertEquals(4102444800000L, uim.getStartTime());
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		assertEquals(1, alarms.getScheduledAlarms().size());
		assertEquals(4102444800000L, alarms.getScheduledAlarms().get(0).triggerAtTime);
		assertEquals(StartMonitorService.class.getName(),
				shadowOf(alarms.getScheduledAlarms().get(0).operation).getSavedIntent().getComponent().getClassName());
		// the traffic monitor took its new version: the counting starts now
		SharedPreferences traffic = app.getSharedPreferences("monapp_traffic", Context.MODE_PRIVATE);
		long counted = traffic.getLong(app.getPackageName() + "_time", 0);
		assertNotEquals(0, counted);

		Thread.sleep(20);
		networkState(null, null, NetworkInfo.DetailedState.DISCONNECTED);
		networkState("HomeNet", "00:11:22:33:44:01", NetworkInfo.DetailedState.CONNECTED);
		for (int i = 0; i < 10; i++) {
			TestSupport.settle();
		}
		assertEquals(1, alarms.getScheduledAlarms().size());
		assertEquals(4102444800000L, alarms.getScheduledAlarms().get(0).triggerAtTime);
		assertEquals("same version, no new counting", counted, traffic.getLong(app.getPackageName() + "_time", 0));
	}

	@Test
	public void savedCrashReportIsUploadedAndDeleted() throws Exception {
		File report = new File(app.getFilesDir(), "crash-20260101000000.cr");
		String marker = "boom-" + System.nanoTime();
		try (FileOutputStream out = new FileOutputStream(report)) {
			out.write(("STACK_TRACE=java.lang.IllegalStateException: " + marker + "\n").getBytes(StandardCharsets.UTF_8));
		}
		app.onCreate();
		File kept = new File(System.getProperty("stubserver.state") + ".crash");
		for (int i = 0; i < 50 && report.exists(); i++) {
			TestSupport.settle();
		}
		assertFalse("deleted after the upload", report.exists());
		String reports = new String(Files.readAllBytes(kept.toPath()), StandardCharsets.UTF_8);
		assertTrue(reports.contains("crash-20260101000000.cr\tSTACK_TRACE=java.lang.IllegalStateException: " + marker));
	}
}
