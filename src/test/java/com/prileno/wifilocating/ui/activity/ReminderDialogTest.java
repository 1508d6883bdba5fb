package com.prileno.wifilocating.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.TestSupport;
import com.prileno.wifilocating.adwords.AppPreferences;
import com.prileno.wifilocating.application.GlobalApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Each button of the reminder screen does its action and closes the screen. */
@RunWith(RobolectricTestRunner.class)
public class ReminderDialogTest {
	private WifiManager wifi;
	private AppPreferences prefs;

	@Before
	public void setUp() {
		wifi = TestSupport.shadowScan();
		prefs = GlobalApplication.getInstance().getAppPreferences();
	}

	private DialogActivity open(int id) {
		Intent intent = new Intent().putExtra("extra_dialog_id", id).putExtra("extra_dialog_content", "Wi-Fi?")
				.putExtra("extra_dialog_detail_btn_url", "http://127.0.0.1/detail");
		return Robolectric.buildActivity(DialogActivity.class, intent).setup().get();
	}

	static View find(View root, String text, Class<?> type) {
		if (type.isInstance(root) && root.getVisibility() == View.VISIBLE
				&& (text == null || text.equals(String.valueOf(((TextView) root).getText())))) {
			return root;
		}
		if (root instanceof ViewGroup && root.getVisibility() == View.VISIBLE) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = find(((ViewGroup) root).getChildAt(i), text, type);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	/** Ticks the dialog's checkbox when asked, taps the shown button with that label. */
	private static void tap(DialogActivity activity, int label, boolean tick) {
		View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		if (tick) {
			find(root, null, CheckBox.class).performClick();
		}
		Button button = (Button) find(root, activity.getString(label), Button.class);
		assertNotNull(activity.getString(label) + " shown", button);
		button.performClick();
		assertTrue("the screen closes", activity.isFinishing());
	}

	@Test
	public void zeroNetworkAndMessageButtons() {
		tap(open(2), R.string.btn_ok, true);
		assertFalse(prefs.isCloseWifiPerZeroapRemindNeeded());

		tap(open(3), R.string.btn_gotit, false);
		DialogActivity detail = open(3);
		tap(detail, R.string.btn_detail, false);
		Intent view = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://127.0.0.1/detail", view.getDataString());
	}

	@Test
	public void closeHoursButtons() {
		tap(open(4), R.string.btn_cancel, true);
		assertTrue("cancel keeps Wi-Fi on", wifi.isWifiEnabled());
		assertFalse(prefs.isCloseWifiInHoursRemindNeededScreenon());

		tap(open(4), R.string.btn_closewifi, false);
		assertFalse(wifi.isWifiEnabled());

		tap(open(6), R.string.btn_needless, false);
		assertFalse(wifi.isWifiEnabled());
		tap(open(6), R.string.btn_resumewifi, true);
		assertTrue(wifi.isWifiEnabled());
		assertTrue(prefs.isCloseWifiInHoursActionOpenWifiAuto());
		assertFalse(prefs.isCloseWifiInHoursRemindNeededScreenoff());
	}

	@Test
	public void screenOffButtons() {
		wifi.setWifiEnabled(false);
		tap(open(5), R.string.btn_needless, false);
		assertFalse(wifi.isWifiEnabled());
		assertTrue(prefs.isCloseWifiPerScreenOffRemindNeeded());
		tap(open(5), R.string.btn_resumewifi, true);
		assertTrue(wifi.isWifiEnabled());
		assertTrue(prefs.isOpenWifiPostScreenOnAuto());
		assertFalse(prefs.isCloseWifiPerScreenOffRemindNeeded());
	}
}
