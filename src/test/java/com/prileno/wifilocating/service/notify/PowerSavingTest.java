package com.prileno.wifilocating.service.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.TestSupport;
import com.prileno.wifilocating.adwords.AppPreferences;
import com.prileno.wifilocating.application.GlobalApplication;
import com.prileno.wifilocating.service.StickyService;
import com.prileno.wifilocating.ui.activity.DialogActivity;
import com.prileno.wifilocating.ui.activity.PowerCloseWifiPerScreenOffActivity;
import com.prileno.wifilocating.ui.activity.PowerSavingActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The power-saving rules, set on the power-saving screens as a user does and read back from Wi-Fi. */
@RunWith(RobolectricTestRunner.class)
public class PowerSavingTest {
	private Application app;
	private WifiManager wifi;
	private AppPreferences prefs;
	private final int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

	@Before
	public void setUp() throws Exception {
		// the handler is the app's singleton: a new one for each test's application
		java.lang.reflect.Field f = NotificationHandler.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
		app = RuntimeEnvironment.getApplication();
		wifi = TestSupport.shadowScan();
		prefs = GlobalApplication.getInstance().getAppPreferences();
		screenOn(false);
	}

	private void screenOn(boolean on) {
		shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(on);
	}

	private static void idle(long seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	private static View find(View root, String text, Class<?> type) {
		if (type.isInstance(root) && (text == null || text.equals(String.valueOf(((android.widget.TextView) root).getText())))) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = find(((ViewGroup) root).getChildAt(i), text, type);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	/** Taps a row that opens a one-choice popup, then the entry at position. */
	private static void pick(Activity activity, int rowId, int position) {
		activity.findViewById(rowId).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = (ListView) find(dialog.getWindow().getDecorView(), null, ListView.class);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle(1);
	}

	/** Taps a row that opens the hour list, ticks exactly the given hours and confirms. */
	private static void setHours(Activity activity, int rowId, Integer... hours) {
		activity.findViewById(rowId).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		View root = dialog.getWindow().getDecorView();
		ListView list = (ListView) find(root, null, ListView.class);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			CheckBox box = (CheckBox) find(list.getAdapter().getView(i, null, list), null, CheckBox.class);
			if (box.isChecked() != Arrays.asList(hours).contains(i)) {
				box.performClick();
			}
		}
		find(root, activity.getString(R.string.btn_ok), Button.class).performClick();
		idle(1);
	}

	private PowerSavingActivity customStrategy() {
		PowerSavingActivity activity = Robolectric.buildActivity(PowerSavingActivity.class).setup().get();
		pick(activity, R.id.act_power_strategy, 3);
		return activity;
	}

	private Intent nextReminder() {
		Intent next = shadowOf(app).getNextStartedActivity();
		while (next != null && !DialogActivity.class.getName().equals(next.getComponent().getClassName())) {
			next = shadowOf(app).getNextStartedActivity();
		}
		return next;
	}

	@Test
	public void closeHourTurnsWifiOffInThatHourOnly() {
		PowerSavingActivity activity = customStrategy();
		setHours(activity, R.id.act_power_close_in_hours, (hour + 1) % 24);
		assertTrue("not a close hour: Wi-Fi stays on", wifi.isWifiEnabled());

		setHours(activity, R.id.act_power_close_in_hours, hour);
		assertEquals(new HashSet<String>(Arrays.asList(String.valueOf(hour))), prefs.getCloseWifiInHours());
		assertFalse("in the close hour with the screen off Wi-Fi goes off", wifi.isWifiEnabled());

		// with the screen on the user is asked first (id 4) while that reminder is wanted
		wifi.setWifiEnabled(true);
		screenOn(true);
		setHours(activity, R.id.act_power_close_in_hours, hour);
		assertTrue(wifi.isWifiEnabled());
		assertEquals(4, nextReminder().getIntExtra("extra_dialog_id", -1));
	}

	@Test
	public void strategyTakesItsPresetValues() {
		PowerSavingActivity activity = Robolectric.buildActivity(PowerSavingActivity.class).setup().get();
		pick(activity, R.id.act_power_strategy, 1);
		assertEquals("night", prefs.getPowerSavingStrategy());
		assertEquals(new HashSet<String>(Arrays.asList("0", "1", "2", "3", "4", "5", "6", "23")), prefs.getCloseWifiInHours());
		assertEquals(16, prefs.getOpenWifiInHours().size());
		pick(activity, R.id.act_power_strategy, 2);
		assertEquals(1, prefs.getCloseWifiPerZeroap());
		assertEquals(1, prefs.getCloseWifiPerScreenoff());
		assertEquals(11, prefs.getCloseWifiInHours().size());
		assertTrue(prefs.getOpenWifiInHours().isEmpty());
		pick(activity, R.id.act_power_strategy, 0);
		assertEquals(0, prefs.getCloseWifiPerZeroap());
		assertTrue(prefs.getCloseWifiInHours().isEmpty());
	}

	@Test
	public void zeroNetworkCloseWaitsItsDelay() {
		PowerSavingActivity activity = customStrategy();
		pick(activity, R.id.act_power_per_zeroap, 1); // after 1 minute
		idle(61);
		assertTrue("networks around: Wi-Fi stays on", wifi.isWifiEnabled());

		shadowOf(wifi).setScanResults(new ArrayList<ScanResult>());
		idle(30);
		assertTrue("within the delay", wifi.isWifiEnabled());
		idle(31);
		assertFalse("an empty scan after the delay turns Wi-Fi off", wifi.isWifiEnabled());
		assertEquals(2, nextReminder().getIntExtra("extra_dialog_id", -1));
	}

	@Test
	public void chargingHoldsTheRulesUnlessInCharge() {
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC));
		PowerSavingActivity activity = customStrategy();
		pick(activity, R.id.act_power_per_zeroap, 1);
		shadowOf(wifi).setScanResults(new ArrayList<ScanResult>());
		idle(61);
		assertTrue("charging: nothing acts", wifi.isWifiEnabled());

		activity.findViewById(R.id.act_power_save_incharge).performClick();
		assertTrue(prefs.isPowerSaveInCharge());
		idle(61);
		assertFalse("saving in charge: the rule acts", wifi.isWifiEnabled());
	}

	@Test
	public void screenOffCloseSkipsExcludedHours() {
		Robolectric.buildService(StickyService.class).create();
		PowerCloseWifiPerScreenOffActivity activity = Robolectric.buildActivity(PowerCloseWifiPerScreenOffActivity.class).setup().get();
		pick(activity, R.id.close_wifi_screeof_relativelayout, 1); // after 1 minute
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle(30);
		assertTrue(wifi.isWifiEnabled());
		idle(31);
		assertFalse("off a minute after the screen went off", wifi.isWifiEnabled());
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		idle(1);
		Intent reminder = nextReminder();
		assertEquals(5, reminder.getIntExtra("extra_dialog_id", -1));
		assertNotNull(reminder.getStringExtra("extra_dialog_content"));

		wifi.setWifiEnabled(true);
		setHours(activity, R.id.close_wifi_exclude_hours_layout, hour);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle(61);
		assertTrue("an excluded hour keeps Wi-Fi on", wifi.isWifiEnabled());
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		idle(1);
		assertNull("nothing to bring back", nextReminder());
	}
}
