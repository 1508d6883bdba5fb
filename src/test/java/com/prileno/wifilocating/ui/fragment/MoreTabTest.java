package com.prileno.wifilocating.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elbebex.wifilocating.core.noti.WifiNotifier;
import com.prileno.wifilocating.R;
import com.prileno.wifilocating.TestSupport;
import com.prileno.wifilocating.adwords.AppPreferences;
import com.prileno.wifilocating.adwords.DownloadPaths;
import com.prileno.wifilocating.adwords.UpgradeInfo;
import com.prileno.wifilocating.application.GlobalApplication;
import com.prileno.wifilocating.download.DownloadManager2;
import com.prileno.wifilocating.net.UpdateInfo;
import com.prileno.wifilocating.ui.activity.AboutActivity;
import com.prileno.wifilocating.ui.activity.AppUpgradeActivity;
import com.prileno.wifilocating.ui.activity.CancelShareApActivity;
import com.prileno.wifilocating.ui.activity.DiagnoseActivity;
import com.prileno.wifilocating.ui.activity.FeedbackActivity;
import com.prileno.wifilocating.ui.activity.HomeActivity;
import com.prileno.wifilocating.ui.activity.SettingActivity;
import com.prileno.wifilocating.ui.activity.WebviewActivity;
import com.prileno.wifilocating.util.ApStateFactory;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The more tab's entries and the screens behind them, used as a user does. */
@RunWith(RobolectricTestRunner.class)
public class MoreTabTest {
	private Application app;
	private AppPreferences prefs;
	private HomeActivity home;

	@Before
	public void openMoreTab() throws Exception {
		TestSupport.startServer();
		TestSupport.shadowScan();
		app = RuntimeEnvironment.getApplication();
		prefs = GlobalApplication.getInstance().getAppPreferences();
		home = openHome();
	}

	/** Home as the launcher opens it, on the more tab. */
	private HomeActivity openHome() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
		TestSupport.settle();
		home.selectTab(4);
		TestSupport.settle();
		return home;
	}

	private static View find(View root, String text, Class<?> type) {
		if (type.isInstance(root) && root.getVisibility() == View.VISIBLE
				&& (text == null || String.valueOf(((TextView) root).getText()).contains(text))) {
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

	/** Lets the app's threads and the server replacement answer until the text shows in a dialog. */
	private static Dialog waitForDialog(String text) throws Exception {
		for (int i = 0; i < 30; i++) {
			Dialog d = ShadowDialog.getLatestDialog();
			if (d != null && d.isShowing() && find(d.getWindow().getDecorView(), text, TextView.class) != null) {
				return d;
			}
			TestSupport.settle();
		}
		throw new AssertionError("no dialog shows " + text);
	}

	private static Intent waitForStart(Activity activity) throws Exception {
		for (int i = 0; i < 30; i++) {
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			TestSupport.settle();
		}
		throw new AssertionError("nothing started");
	}

	private String startedBy(int entry) {
		home.findViewById(entry).performClick();
		return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
	}

	private static void wifiConnected() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	private static File upgradeFile() {
		return new File("target/resources.ap_");
	}

	@Test
	public void eachEntryStartsItsScreen() throws Exception {
		assertEquals(SettingActivity.class.getName(), startedBy(R.id.act_more_pref_settings));
		assertEquals(FeedbackActivity.class.getName(), startedBy(R.id.act_more_pref_feedback));
		assertEquals(AboutActivity.class.getName(), startedBy(R.id.act_more_pref_about));
		home.findViewById(R.id.act_more_pref_grade).performClick();
		assertEquals("market://details?id=" + app.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());
		home.findViewById(R.id.act_more_pref_sendto).performClick();
		Intent chooser = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		home.findViewById(R.id.act_more_pref_checknewversion).performClick();
		assertNotNull(waitForDialog(app.getString(R.string.activity_more_msg_no_new_version_available)));

		// the about list opens its pages, under the title bar
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals(app.getString(R.string.act_about_title), about.getSupportActionBar().getTitle());
		ListView list = (ListView) about.findViewById(R.id.act_about_list);
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Intent page = shadowOf(about).getNextStartedActivity();
		assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("file:///android_asset/html/help.html", page.getStringExtra("extra.weburl"));
	}

	@Test
	public void settingsSwitchesAreReadWhereTheAppActs() {
		// the notifier is the app's singleton: a new one for this test's application
		try {
			java.lang.reflect.Field f = WifiNotifier.class.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		boolean shown = prefs.isShowIconOnNotificationBar();
		settings.findViewById(R.id.act_wifi_show_info_rl).performClick();
		assertEquals(!shown, shadowOf(nm).getAllNotifications().size() > 0);
		settings.findViewById(R.id.act_wifi_show_info_rl).performClick();
		assertEquals(shown, shadowOf(nm).getAllNotifications().size() > 0);

		if (!prefs.isExitFromHomeDialogRemindedNeeded()) {
			settings.findViewById(R.id.act_wifi_exit_rl).performClick();
		}
		assertTrue(prefs.isExitFromHomeDialogRemindedNeeded());
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue("Home asks before exiting", ShadowDialog.getLatestDialog().isShowing());
		assertFalse(home.isFinishing());
		ShadowDialog.getLatestDialog().dismiss();
		settings.findViewById(R.id.act_wifi_exit_rl).performClick();
		int dialogs = ShadowDialog.getShownDialogs().size();
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("Home exits without asking", dialogs, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void newerVersionDownloadsChecksAndInstalls() throws Exception {
		PackageInfo installed = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		installed.versionCode = 0;
		wifiConnected();
		home.findViewById(R.id.act_more_pref_checknewversion).performClick();
		Dialog offer = waitForDialog(app.getString(R.string.act_more_dlg_title_findnew));
		assertTrue(prefs.isHasNewVersion());
		find(offer.getWindow().getDecorView(), app.getString(R.string.btn_ok), Button.class).performClick();
		Intent install = waitForStart(home);
		assertEquals("application/vnd.android.package-archive", install.getType());
		File got = new File(install.getData().getPath());
		assertEquals(new File(DownloadPaths.getUpgradeApkPath()), got);
		assertTrue("the served file, md5 checked", java.util.Arrays.equals(Files.readAllBytes(upgradeFile().toPath()), Files.readAllBytes(got.toPath())));

		// the mark on the tab, and it goes once the installed version is the server's
		HomeActivity again = openHome();
		assertEquals(View.VISIBLE, again.findViewById(R.id.act_more_pref_checknewversion_tv).getVisibility());
		installed.versionCode = 1;
		again.findViewById(R.id.act_more_pref_checknewversion).performClick();
		waitForDialog(app.getString(R.string.activity_more_msg_no_new_version_available));
		assertEquals(View.GONE, openHome().findViewById(R.id.act_more_pref_checknewversion_tv).getVisibility());
	}

	@Test
	public void upgradeScreenDownloadsAndItsOneButtonCancels() throws Exception {
		wifiConnected();
		UpgradeInfo served = DownloadPaths.fetchLatestVersionInfo();
		UpdateInfo info = new UpdateInfo();
		info.downloadUrl = served.downloadUrl;
		info.whatsNew = served.description;
		AppUpgradeActivity upgrade = Robolectric.buildActivity(AppUpgradeActivity.class,
				new Intent().putExtra("lvi", info)).setup().get();
		Dialog whatsNew = ShadowDialog.getLatestDialog();
		find(whatsNew.getWindow().getDecorView(), app.getString(R.string.act_appupgrade_btn_upgrade), Button.class).performClick();
		Intent install = waitForStart(upgrade);
		assertEquals("application/vnd.android.package-archive", install.getType());
		Dialog progress = ShadowDialog.getLatestDialog();
		long size = upgradeFile().length();
		assertNotNull("the bar counts up to the file size", find(progress.getWindow().getDecorView(), size + "/" + size, TextView.class));
		Button cancel = (Button) find(progress.getWindow().getDecorView(), app.getString(R.string.btn_cancel), Button.class);
		cancel.performClick();
		TestSupport.settle();
		assertNull(DownloadManager2.getInstance(app).getTask(info.downloadUrl));
		assertTrue(upgrade.isFinishing());
	}

	@Test
	public void feedbackIsSubmittedWithBothFields() throws Exception {
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		Button submit = (Button) feedback.findViewById(R.id.act_feedback_btn_submit);
		assertFalse(submit.isEnabled());
		String message = "The list is slow " + System.nanoTime();
		((EditText) feedback.findViewById(R.id.act_feedback_msg)).setText(message);
		assertFalse("the contact is required", submit.isEnabled());
		((EditText) feedback.findViewById(R.id.act_feedback_contact)).setText("me@example.com");
		assertTrue(submit.isEnabled());
		submit.performClick();
		for (int i = 0; i < 30 && !feedback.isFinishing(); i++) {
			TestSupport.settle();
		}
		assertEquals(app.getString(R.string.act_feedback_submit_successfully), ShadowToast.getTextOfLatestToast());
		String recorded = new String(Files.readAllBytes(new File(System.getProperty("stubserver.state") + ".feedback").toPath()), "UTF-8");
		assertTrue(recorded.contains("me@example.com\t" + message));

		// the link under it and the diagnose contact
		FeedbackActivity again = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		again.findViewById(R.id.act_feedback_tv_cancel_share).performClick();
		assertEquals(CancelShareApActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		((EditText) again.findViewById(R.id.act_feedback_msg)).setText("x");
		((EditText) again.findViewById(R.id.act_feedback_contact)).setText("20150108");
		again.findViewById(R.id.act_feedback_btn_submit).performClick();
		assertEquals(DiagnoseActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		again.findViewById(R.id.act_feedback_btn_back).performClick();
		assertTrue(again.isFinishing());
	}
}
