package com.prileno.wifilocating.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.wifi.WifiConfiguration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.prileno.login.MobileLoginTask2;
import com.prileno.wifilocating.R;
import com.prileno.wifilocating.TestSupport;
import com.prileno.wifilocating.adwords.AppPreferences;
import com.prileno.wifilocating.application.GlobalApplication;
import com.prileno.wifilocating.core.PasswordCipher;
import com.prileno.wifilocating.model.ApRequest;
import com.prileno.wifilocating.ui.activity.CenterModifyNameActivity;
import com.prileno.wifilocating.ui.activity.CloudSyncActivity;
import com.prileno.wifilocating.ui.activity.GetBackUpListActivity;
import com.prileno.wifilocating.ui.activity.HomeActivity;
import com.prileno.wifilocating.ui.activity.LoginGuardActivity;
import com.prileno.wifilocating.ui.activity.LoginWoaActivity;
import com.prileno.wifilocating.ui.activity.SetupActivity;
import com.prileno.wifilocating.ui.activity.WebviewActivity;
import com.prileno.wifilocating.ui.activity.support.AccessPoint;
import com.prileno.wifilocating.ui.activity.support.CoopFeatureFlags;
import com.prileno.wifilocating.ui.activity.support.WifiPortalManager;
import com.prileno.wifilocating.ui.support.PasswordDialog;
import com.prileno.wifilocating.util.AccountUtil;
import com.prileno.wifilocating.util.UserUtils;
import com.prileno.woa.android.callback.LoginCallback;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * The account centre, reached as a user reaches it (Wi-Fi list's more menu, avatar): code login,
 * cloud backup, restore and delete, rename, forum, and the SIM login of the start guard, against
 * the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountCloudTest {
	private Context app;
	private WifiManager wifiManager;

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		app = RuntimeEnvironment.getApplication();
		wifiManager = TestSupport.shadowScan();
		// the portal manager is a process singleton holding the settings of an earlier test's app
		Field instance = WifiPortalManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	private static Properties serverState() throws Exception {
		Properties state = new Properties();
		try (InputStreamReader in = new InputStreamReader(new FileInputStream(System.getProperty("stubserver.state")),
				StandardCharsets.UTF_8)) {
			state.load(in);
		}
		return state;
	}

	private static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 40 && !done.call(); i++) {
			TestSupport.settle();
		}
		assertTrue(done.call());
	}

	private static <T extends Activity> T follow(Activity from, Class<T> type, boolean forResult) {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (forResult) {
			next = shadowOf(from).getNextStartedActivityForResult().intent;
		}
		assertNotNull(from.getClass().getSimpleName() + " opens " + type.getSimpleName(), next);
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().visible().get();
	}

	private WifiListFragment list;

	/** Home, more menu, avatar: the account centre. */
	private CloudSyncActivity openAccountCentre() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
		TestSupport.settle();
		for (Fragment f : home.getSupportFragmentManager().getFragments()) {
			if (f instanceof WifiListFragment) {
				list = (WifiListFragment) f;
			}
		}
		list.showMoreMenu();
		list.moreMenuView.findViewById(R.id.pop_window_avatar).performClick();
		return follow(home, CloudSyncActivity.class, false);
	}

	/** Once the screen's SIM attempt is over: types the number and asks for a code. */
	private static void requestCode(LoginWoaActivity login, String number) throws Exception {
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		((TextView) login.findViewById(R.id.etMobile)).setText(number);
		login.findViewById(R.id.btnMobileLogin).performClick();
		waitFor(() -> serverState().getProperty("sms.86-" + number) != null);
	}

	/** Enters code (null: the one in the server's text message to number) and confirms. */
	private static void confirmCode(LoginWoaActivity login, String number, String code) throws Exception {
		String sent = code != null ? code : serverState().getProperty("sms.86-" + number);
		((TextView) login.findViewById(R.id.etverificationCode)).setText(sent);
		waitFor(() -> login.findViewById(R.id.btn_confirm).isEnabled());
		login.findViewById(R.id.btn_confirm).performClick();
	}

	/** From the more menu: logs in with number's code; returns the account centre, given result 9. */
	private CloudSyncActivity logIn(String number) throws Exception {
		CloudSyncActivity centre = openAccountCentre();
		LoginWoaActivity login = follow(centre, LoginWoaActivity.class, true);
		requestCode(login, number);
		confirmCode(login, number, null);
		waitFor(() -> login.isFinishing());
		assertEquals(9, shadowOf(login).getResultCode());
		shadowOf(centre).receiveResult(new Intent(app, LoginWoaActivity.class), 9, null);
		return centre;
	}

	private AppPreferences prefs() {
		return GlobalApplication.getInstance().getAppPreferences();
	}

	@Test
	public void codeLoginFromTheMoreMenu() throws Exception {
		CloudSyncActivity centre = openAccountCentre();
		LoginWoaActivity login = follow(centre, LoginWoaActivity.class, true);
		requestCode(login, "13800000001");
		confirmCode(login, "13800000001", "000000");
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null
				&& ShadowToast.getTextOfLatestToast().contains("wrong code"));
		assertFalse(login.isFinishing());
		assertTrue("a refused code stores no uhid", UserUtils.isUhidDefault());

		confirmCode(login, "13800000001", null);
		waitFor(() -> login.isFinishing());
		assertEquals(9, shadowOf(login).getResultCode());
		assertFalse(UserUtils.isUhidDefault());
		assertEquals(serverState().getProperty("user.86-13800000001"), prefs().getUhid());
		shadowOf(centre).receiveResult(new Intent(app, LoginWoaActivity.class), 9, null);
		assertEquals("86-13800000001", ((TextView) centre.findViewById(R.id.act_user_center_phone_tv)).getText().toString());
	}

	@Test
	public void cancelWithNoCodeLeavesTheLoginScreen() throws Exception {
		LoginWoaActivity login = follow(openAccountCentre(), LoginWoaActivity.class, true);
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		login.findViewById(R.id.btn_cancel).performClick();
		assertTrue(login.isFinishing());
	}

	@Test
	public void firstCodeLoginOnADeviceWithoutDhidEnds() throws Exception {
		// the channel without SIM auto-login: the login screen fetches no dhid before the code check
		ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
		info.metaData.putBoolean("LT_FLAG_GUIDE_REGISTER", false);
		CoopFeatureFlags.loadFlags(app);
		assertEquals("", prefs().getDhid());
		CloudSyncActivity centre = logIn("13800000002");
		assertFalse(prefs().getDhid().isEmpty());
		assertEquals("86-13800000002", serverState().getProperty("bind." + prefs().getDhid()));
		assertEquals("86-13800000002", ((TextView) centre.findViewById(R.id.act_user_center_phone_tv)).getText().toString());
	}

	private WifiConfiguration configured(String ssid, String key) {
		for (WifiConfiguration c : wifiManager.getConfiguredNetworks()) {
			if (("\"" + ssid + "\"").equals(c.SSID) && ("\"" + key + "\"").equals(c.preSharedKey)) {
				return c;
			}
		}
		return null;
	}

	private static Dialog shownDialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d != null && d.isShowing());
		return d;
	}

	private static ViewGroup buttons(Dialog d) {
		return (ViewGroup) ((ViewGroup) d.getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
	}

	/** The ok button of one of the app's dialogs (the last of its button row). */
	private static void pressOk(Dialog d) {
		ViewGroup root = buttons(d);
		ViewGroup row = (ViewGroup) root.getChildAt(4);
		row.getChildAt(4).performClick();
	}

	/** The row of list whose text view textId says text, as its adapter draws it. */
	private static View row(ListView list, int textId, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (text.equals(((TextView) row.findViewById(textId)).getText().toString())) {
				return row;
			}
		}
		throw new AssertionError("no row " + text);
	}

	@Test
	public void backupRestoreAndDelete() throws Exception {
		ApRequestStore kept = new ApRequestStore(app);
		kept.updateRequest(new ApRequest("HomeNet", "HomeNet", "00:11:22:33:44:01", "homekey1", 2, "ok"));
		kept.updateRequest(new ApRequest("Office", "Office", "00:11:22:33:44:03", "officekey", 2, "shared"));
		CloudSyncActivity centre = logIn("13800000003");
		centre.findViewById(R.id.act_user_center_backup_relayout).performClick();
		GetBackUpListActivity backups = follow(centre, GetBackUpListActivity.class, false);
		ListView list = (ListView) backups.findViewById(R.id.aplist);

		backups.findViewById(R.id.bt_backup_list_backup).performClick();
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertNotNull(serverState().getProperty("backup.86-13800000003\nHomeNet"));

		backups.findViewById(R.id.bt_backup_list_restore).performClick();
		waitFor(() -> configured("HomeNet", "homekey1") != null && configured("Office", "officekey") != null);

		// both already saved, with other keys: the dialog asks, and only the ticked one is restored
		for (WifiConfiguration c : wifiManager.getConfiguredNetworks()) {
			wifiManager.removeNetwork(c.networkId);
		}
		for (String ssid : new String[] { "HomeNet", "Office" }) {
			WifiConfiguration c = new WifiConfiguration();
			c.SSID = "\"" + ssid + "\"";
			c.preSharedKey = "\"oldkey99\"";
			wifiManager.addNetwork(c);
		}
		backups.findViewById(R.id.bt_backup_list_restore).performClick();
		TestSupport.settle();
		Dialog ask = shownDialog();
		ListView rows = (ListView) ((ViewGroup) buttons(ask).getChildAt(2)).getChildAt(0);
		assertEquals(2, rows.getAdapter().getCount());
		row(rows, R.id.dialog_checkbox_tv, "Office").findViewById(R.id.dialog_checkbox_box).performClick();
		pressOk(ask);
		TestSupport.settle();
		assertNotNull(configured("Office", "officekey"));
		assertNull(configured("HomeNet", "homekey1"));

		// delete HomeNet's backup: gone from the server and the list
		row(list, R.id.tv_ssid, "HomeNet").findViewById(R.id.iv_del_ap).performClick();
		pressOk(shownDialog());
		waitFor(() -> serverState().getProperty("backup.86-13800000003\nHomeNet") == null);
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertNotNull(serverState().getProperty("backup.86-13800000003\nOffice"));
	}

	@Test
	public void aJoinWithBackupOnBacksTheKeyUp() throws Exception {
		logIn("13800000008");
		prefs().setBackupApAuto(true);
		AccessPoint office = null;
		for (int i = 0; i < list.apCategory.getPreferenceCount(); i++) {
			if (list.apCategory.getPreference(i) instanceof WifiListFragment.ApPreference
					&& "Office".equals(((WifiListFragment.ApPreference) list.apCategory.getPreference(i)).accessPoint.ssid)) {
				office = ((WifiListFragment.ApPreference) list.apCategory.getPreference(i)).accessPoint;
			}
		}
		WifiListFragment.showPasswordDialog(list, office);
		PasswordDialog dialog = (PasswordDialog) ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.password)).setText("officekey");
		TestSupport.settle();
		dialog.getPositiveButton().performClick();
		// the system tells that the phone joined Office
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("Office");
		shadowOf(wifiManager).setConnectionInfo(info);
		app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
						NetworkInfo.State.CONNECTED)));
		waitFor(() -> serverState().getProperty("backup.86-13800000008\nOffice") != null);
		// the list reports the join under the network's key
		waitFor(() -> serverState().containsValue("Office\t\t1"));
	}

	@Test
	public void listBacksUpTheTypedKey() throws Exception {
		logIn("13800000009");
		assertTrue(WifiListTest.tapAction(list, "Office", app.getString(R.string.frg_wifilist_menu_title_backup)));
		PasswordDialog dialog = (PasswordDialog) ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.password)).setText("officekey");
		TestSupport.settle();
		dialog.getPositiveButton().performClick();
		waitFor(() -> serverState().getProperty("backup.86-13800000009\nOffice") != null);
		assertEquals("officekey", PasswordCipher.decrypt(serverState().getProperty("backup.86-13800000009\nOffice").split("\t")[2]));
	}

	@Test
	public void renameIsCheckedByTheScreenAndTheServer() throws Exception {
		CloudSyncActivity centre = logIn("13800000004");
		centre.findViewById(R.id.act_user_center_nonickname_relayout).performClick();
		CenterModifyNameActivity rename = follow(centre, CenterModifyNameActivity.class, true);
		TextView name = (TextView) rename.findViewById(R.id.act_center_modify_username_et);
		View save = rename.findViewById(R.id.menu_layout_center_mondify);

		name.setText("Bob");
		save.performClick();
		TestSupport.settle();
		assertEquals(app.getString(R.string.wifi_center_verification_user_name), ShadowToast.getTextOfLatestToast());

		name.setText("Admin Bob");
		save.performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast().contains("not allowed"));
		assertFalse(rename.isFinishing());
		assertEquals("", prefs().getNickName());

		name.setText("Walker");
		save.performClick();
		waitFor(() -> rename.isFinishing());
		assertEquals(11, shadowOf(rename).getResultCode());
		assertEquals("Walker", serverState().getProperty("nick.86-13800000004"));

		// reopened: the account centre shows the name kept
		CloudSyncActivity again = Robolectric.buildActivity(CloudSyncActivity.class).setup().get();
		assertEquals("Walker", ((TextView) again.findViewById(R.id.act_user_center_nonickname_tv)).getText().toString());
	}

	@Test
	public void forumRowOpensTheUrlTheServerMade() throws Exception {
		CloudSyncActivity centre = logIn("13800000005");
		centre.findViewById(R.id.act_user_center_forum_relayout).performClick();
		waitFor(() -> shadowOf(centre).peekNextStartedActivity() != null);
		Intent open = shadowOf(centre).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertTrue(open.getDataString(), open.getDataString().startsWith("http://127.0.0.1:"));
		assertTrue(open.getDataString().endsWith("/forum/login?uhid=" + prefs().getUhid()));
		// the page names the user of that uhid
		try (java.util.Scanner page = new java.util.Scanner(new java.net.URL(open.getDataString()).openStream(), "UTF-8")) {
			assertTrue(page.useDelimiter("\\A").next().contains("13800000005"));
		}
	}

	private Activity runGuard() throws Exception {
		Activity guard = Robolectric.buildActivity(LoginGuardActivity.class).setup().get();
		waitFor(() -> shadowOf(guard).peekNextStartedActivity() != null);
		assertEquals(HomeActivity.class.getName(), shadowOf(guard).getNextStartedActivity().getComponent().getClassName());
		return guard;
	}

	@Test
	public void guardLogsInABoundDeviceBySim() throws Exception {
		assertTrue(CoopFeatureFlags.isGuideRegisterEnabled());
		runGuard();
		assertTrue("an unbound device goes home anonymous", AccountUtil.isAnonymous());
		assertTrue(UserUtils.isUhidDefault());

		logIn("13800000006");
		String uhid = prefs().getUhid();
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.remove("uhid").remove("mobile_num").remove("ext_anonymous").commit();
		assertTrue(UserUtils.isUhidDefault());
		runGuard();
		assertEquals("the bound device's user", uhid, prefs().getUhid());
		assertEquals("86-13800000006", prefs().getMobileNum());
		assertFalse(AccountUtil.isAnonymous());
	}

	@Test
	public void setupLinksToTheAgreementAndStartsTheGuard() throws Exception {
		Activity setup = Robolectric.buildActivity(SetupActivity.class).setup().visible().get();
		TestSupport.settle();
		setup.findViewById(R.id.tv_user_agreement).performClick();
		assertEquals(WebviewActivity.class.getName(), shadowOf(setup).getNextStartedActivity().getComponent().getClassName());
		setup.findViewById(R.id.btn_startuse).performClick();
		assertEquals(LoginGuardActivity.class.getName(), shadowOf(setup).getNextStartedActivity().getComponent().getClassName());
		assertTrue(setup.isFinishing());
	}

	@Test
	public void codeRequestRefusesAPlusAndAShortNumber() throws Exception {
		final int[] codes = new int[2];
		String[] numbers = { "+86-13800000007", "86-1380" };
		for (int i = 0; i < numbers.length; i++) {
			final int at = i;
			new MobileLoginTask2(new LoginCallback() {
				@Override
				public void onResult(int code, String message, String data, String sessionId) {
					codes[at] = code;
				}
			}, app, numbers[i], "").execute();
			waitFor(() -> codes[at] != 0);
		}
		assertEquals(-10801207, codes[0]);
		assertEquals(-10801205, codes[1]);
	}
}
