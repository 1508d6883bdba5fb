package com.prileno.wifilocating.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.prileno.wifilocating.R;
import com.prileno.wifilocating.TestSupport;
import com.prileno.wifilocating.adwords.AppRecordStore;
import com.prileno.wifilocating.download.AdPackageRegistry;
import com.prileno.wifilocating.download.DownloadManager2;
import com.prileno.wifilocating.download.DownloadManagerService;
import com.prileno.wifilocating.model.DownloadTask;
import com.prileno.wifilocating.ui.fragment.AppWallFragment;
import com.prileno.wifilocating.util.AppConfig;
import com.elbebex.wifilocating.common.config.ConfigHolder;
import com.elbebex.wifilocating.common.config.ToolBoxScreenAdConf;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** The tools tab against the server replacement's app store: catalogue, details, downloads, download manager. */
@RunWith(RobolectricTestRunner.class)
public class ToolsTabTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		// The managers are process-wide singletons: each test starts with the managers of its own application.
		for (Class<?> c : new Class<?>[] { AdPackageRegistry.class, DownloadManagerService.class, AppRecordStore.class,
				ConfigHolder.class, DownloadManager2.class }) {
			ReflectionHelpers.setStaticField(c, "instance", null);
		}
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		TestSupport.startServer();
		app = RuntimeEnvironment.getApplication();
	}

	private void network(boolean wifi, boolean mobile) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo w = ShadowNetworkInfo.newInstance(wifi ? DetailedState.CONNECTED : DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, wifi ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		NetworkInfo m = ShadowNetworkInfo.newInstance(mobile ? DetailedState.CONNECTED : DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, mobile ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, w);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, m);
		shadowOf(cm).setActiveNetworkInfo(wifi ? w : mobile ? m : null);
	}

	static void waitFor(String what, Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 150; i++) {
			TestSupport.settle();
			if (done.call()) {
				return;
			}
		}
		throw new AssertionError("timed out: " + what);
	}

	private AppWallFragment toolsTab() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
		TestSupport.settle();
		home.selectTab(HomeActivity.tabTools);
		TestSupport.settle();
		for (Fragment f : home.getSupportFragmentManager().getFragments()) {
			if (f instanceof AppWallFragment) {
				return (AppWallFragment) f;
			}
		}
		throw new AssertionError("no tools tab");
	}

	private static AppWallTabItemFragment page(AppWallFragment tools, String readableId) {
		for (Fragment tab : tools.getChildFragmentManager().getFragments()) {
			if (tab instanceof AppWallTabItemFragment && readableId.equals(((AppWallTabItemFragment) tab).readableId)) {
				return (AppWallTabItemFragment) tab;
			}
		}
		return null;
	}

	private AppWallTabItemFragment openToolsTab() throws Exception {
		AppWallTabItemFragment tab = page(toolsTab(), "recommend");
		assertNotNull("recommend tab", tab);
		return tab;
	}

	private AppWallTabItemFragment listedTab() throws Exception {
		final AppWallTabItemFragment tab = openToolsTab();
		waitFor("page 1", () -> tab.adapter != null && tab.adapter.getCount() > 0);
		return tab;
	}

	private static Properties serverState() throws Exception {
		Properties p = new Properties();
		if (!new File(System.getProperty("stubserver.state")).exists()) {
			return p;
		}
		try (FileInputStream in = new FileInputStream(System.getProperty("stubserver.state"))) {
			p.load(in);
		}
		return p;
	}

	private static int firstByte(String path) throws Exception {
		try (FileInputStream in = new FileInputStream(path)) {
			return in.read();
		}
	}

	private String notificationText(String appName) {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification n : shadowOf(nm).getAllNotifications()) {
			if (appName.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
				return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
			}
		}
		return null;
	}

	private void tapDownload(AppWallTabItemFragment tab, String hid) {
		View item = tab.gridView.findViewWithTag(hid);
		assertNotNull("grid item " + hid, item);
		item.findViewById(R.id.downicon).performClick();
	}

	private static void chooseMenuItem(View row, int itemId) {
		row.performLongClick();
		ContextMenuBuilder menu = new ContextMenuBuilder(row.getContext());
		row.createContextMenu(menu);
		assertTrue(menu.performIdentifierAction(itemId, 0));
	}

	@Test
	public void tabListsTwoPagesAndOpensTheTappedAppsDetails() throws Exception {
		AppWallTabItemFragment tab = listedTab();
		assertEquals(20, tab.adapter.getCount());
		assertEquals("Note Pad", ((TextView) tab.gridView.findViewWithTag("a0001").findViewById(R.id.appname)).getText().toString());

		// the user scrolls to the end of the grid: the next page is appended
		AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(tab.gridView, "mOnScrollListener");
		tab.gridView.setSelection(19);
		TestSupport.settle();
		scroll.onScrollStateChanged(tab.gridView, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		scroll.onScrollStateChanged(tab.gridView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor("page 2", () -> tab.adapter.getCount() == 23);

		tab.gridView.performItemClick(tab.gridView.findViewWithTag("a0002"), 1, 1);
		Intent details = shadowOf(app).getNextStartedActivity();
		assertEquals(AppDetailsActivity.class.getName(), details.getComponent().getClassName());
		AppDetailsActivity activity = Robolectric.buildActivity(AppDetailsActivity.class, details).setup().get();
		waitFor("details", () -> activity.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE);
		assertEquals("Torch", ((TextView) activity.findViewById(R.id.appname)).getText().toString());
		// the details give no md5: the download is checked by parsing the package
		activity.findViewById(R.id.btnAppDown).performClick();
		AdPackageRegistry registry = AdPackageRegistry.getInstance(app);
		waitFor("details download", () -> registry.getCompletedTasks().size() == 1);
		assertEquals("org.example.torch", registry.getCompletedTasks().get(0).getPackageName());
	}

	@Test
	public void storeTabsTakeTheirLayoutAndBannersFromTheServer() throws Exception {
		AppWallFragment tools = toolsTab();
		TabHost tabs = (TabHost) tools.getView().findViewById(android.R.id.tabhost);
		tabs.setCurrentTab(1); // the tab the user taps
		waitFor("games", () -> page(tools, "games") != null && page(tools, "games").adapter != null);
		AppWallTabItemFragment games = page(tools, "games");
		assertTrue(games.hasBanner);
		assertEquals("a0003", games.bannerItems[0].appId);
		assertEquals(2, games.bannerItems.length);
		assertFalse(games.isListMode);

		tabs.setCurrentTab(2);
		waitFor("apps", () -> page(tools, "apps") != null && page(tools, "apps").adapter != null);
		assertTrue(page(tools, "apps").isListMode);
		assertFalse(page(tools, "apps").hasBanner);
	}

	@Test
	public void gridDownloadReachesFinishedTabAndMd5MismatchIsDamaged() throws Exception {
		AppWallTabItemFragment tab = listedTab();
		AdPackageRegistry registry = AdPackageRegistry.getInstance(app);
		String reported = "storeact." + AppConfig.storeName + ".df.a0001";
		int reportedBefore = Integer.parseInt(serverState().getProperty(reported, "0"));
		tapDownload(tab, "a0001");
		waitFor("finished", () -> registry.getCompletedTasks().size() == 1);
		DownloadTask done = registry.getCompletedTasks().get(0);
		assertEquals("a0001", done.getAppId());
		assertEquals(app.getString(R.string.act_down_notify_complete), notificationText("Note Pad"));
		Intent install = null;
		for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null;) {
			install = "application/vnd.android.package-archive".equals(i.getType()) ? i : install;
		}
		assertNotNull("installer started", install);
		assertEquals(new File(done.getFilePath()), new File(install.getData().getPath()));
		assertTrue(new File(done.getFilePath()).exists());
		// the finish is reported after the task is completed
		waitFor("finish reported", () -> Integer.parseInt(serverState().getProperty(reported, "0")) == reportedBefore + 1);

		DownloadManagerActivity manager = Robolectric.buildActivity(DownloadManagerActivity.class).setup().get();
		assertNotNull(manager.historyPanel.findViewWithTag("a0001"));

		// a file that does not match the catalogue's md5 is reported damaged and not kept as finished
		tab.appList.get(2).setMd5("00000000000000000000000000000000");
		tapDownload(tab, "a0003");
		waitFor("damaged", () -> app.getString(R.string.act_down_notify_verify_failed).equals(notificationText("Sudoku")));
		assertEquals(1, registry.getCompletedTasks().size());
		assertNull(registry.getDownloadedTask(tab.appList.get(2)));
	}

	@Test
	public void pauseThenResumeFetchesOnlyTheMissingRanges() throws Exception {
		AppWallTabItemFragment tab = listedTab();
		AdPackageRegistry registry = AdPackageRegistry.getInstance(app);
		tapDownload(tab, "a0004");
		DownloadManagerActivity manager = Robolectric.buildActivity(DownloadManagerActivity.class).setup().get();
		View row = manager.downloadPanel.findViewWithTag("a0004");
		// paused once the first bytes are in the file (it starts empty, at its full length)
		waitFor("first bytes", () -> registry.getTask("a0004").getFilePath() != null
				&& firstByte(registry.getTask("a0004").getFilePath()) == 'P');
		row.findViewById(R.id.btnDownOrPause).performClick();
		TestSupport.settle();
		assertFalse(registry.getTask("a0004").isDownloading());
		String before = serverState().getProperty("appdown.a0004");

		row.findViewById(R.id.btnDownOrPause).performClick();
		waitFor("finished", () -> registry.getCompletedTasks().size() == 1);
		int resumed = 0;
		for (String range : serverState().getProperty("appdown.a0004").substring(before.length()).split(",")) {
			String[] r = range.split("-");
			resumed += Integer.parseInt(r[1]) - Integer.parseInt(r[0]) + 1;
		}
		long size = new File(registry.getCompletedTasks().get(0).getFilePath()).length();
		assertTrue("resumed " + resumed + " of " + size + " bytes", resumed > 0 && resumed < size);
		assertEquals(app.getString(R.string.act_down_notify_complete), notificationText("Calculator"));
	}

	@Test
	public void gridIconPausesARunningDownload() throws Exception {
		AppWallTabItemFragment tab = listedTab();
		AdPackageRegistry registry = AdPackageRegistry.getInstance(app);
		tapDownload(tab, "a0004");
		waitFor("running", () -> registry.getTask("a0004").isDownloading());
		tapDownload(tab, "a0004");
		TestSupport.settle();
		assertFalse(registry.getTask("a0004").isDownloading());
		ImageView icon = (ImageView) tab.gridView.findViewWithTag("a0004").findViewById(R.id.downicon);
		assertEquals(R.drawable.app_item_v_down_resume, shadowOf(icon.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void downloadManagerCancelsDeletesAndClearsInstalled() throws Exception {
		AppWallTabItemFragment tab = listedTab();
		AdPackageRegistry registry = AdPackageRegistry.getInstance(app);
		tapDownload(tab, "a0001");
		waitFor("finished", () -> registry.getCompletedTasks().size() == 1);
		tapDownload(tab, "a0002");
		tapDownload(tab, "a0005");
		DownloadManagerActivity manager = Robolectric.buildActivity(DownloadManagerActivity.class).setup().get();
		// progress events reach the open manager
		waitFor("progress shown", () -> ((TextView) manager.downloadPanel.findViewWithTag("a0005")
				.findViewById(R.id.appDownStatus)).getText().toString().matches(".*[1-9][0-9]*%.*"));

		chooseMenuItem(manager.downloadPanel.findViewWithTag("a0005"), 3);
		TestSupport.settle();
		assertNull(manager.downloadPanel.findViewWithTag("a0005"));
		assertNull(registry.getTask("a0005"));
		assertNull("no notification of the cancelled task", notificationText("Compass"));

		waitFor("second finished", () -> registry.getCompletedTasks().size() == 2);
		TestSupport.settle(); // the finish event is posted to the main thread before the task is counted
		for (DownloadTask finished : registry.getCompletedTasks()) {
			assertNotEquals("a0005", finished.getAppId());
		}
		assertNotNull(manager.historyPanel.findViewWithTag("a0002"));
		chooseMenuItem(manager.historyPanel.findViewWithTag("a0002"), 2);
		TestSupport.settle();
		assertNull(manager.historyPanel.findViewWithTag("a0002"));

		while (shadowOf(app).getNextStartedActivity() != null) {
			// the installer intents of the finished downloads
		}
		manager.historyPanel.findViewWithTag("a0001").findViewById(R.id.btnDownOrPause).performClick();
		assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());
		// the installer finished: the system says the package was added
		File apk = new File(registry.getCompletedTasks().get(0).getFilePath());
		assertTrue(apk.exists());
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:org.example.notepad")));
		TestSupport.settle();
		assertEquals(0, registry.getCompletedTasks().size());
		assertFalse(apk.exists());
		assertNull(manager.historyPanel.findViewWithTag("a0001"));

		manager.findViewById(R.id.btnBack).performClick();
		assertTrue(manager.isFinishing());
	}

	@Test
	public void screenAdConfigOpensTheAdAndHOnlyDetailsLoad() throws Exception {
		network(true, false); // the ad image is fetched on Wi-Fi only
		ConfigHolder.getInstance(app).requestUpdate();
		ToolBoxScreenAdConf conf = ConfigHolder.getInstance(app).getManager().getConf(ToolBoxScreenAdConf.class);
		waitFor("ad image", () -> conf.getImgPath() != null && new File(conf.getImgPath()).exists());
		openToolsTab();
		Intent ad = shadowOf(app).getNextStartedActivity();
		assertEquals(AppWallAdActivity.class.getName(), ad.getComponent().getClassName());

		AppWallActivity_HOnly wall = Robolectric.buildActivity(AppWallActivity_HOnly.class).setup().get();
		Intent intent = new Intent(app, AppDetailsActivity_HOnly.class).putExtra("appHid", "a0006")
				.putExtra("readableId", "recommend").putExtra("prositon", 5);
		AppDetailsActivity_HOnly details = Robolectric.buildActivity(AppDetailsActivity_HOnly.class, intent).setup().get();
		waitFor("HOnly details", () -> details.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE);
		// an app that no other test downloads: the downloads of the tests share one folder
		assertEquals("Clock", ((TextView) details.findViewById(R.id.appname)).getText().toString());
		// the details' download goes to the same manager whose count the store-02 wall shows
		details.findViewById(R.id.btnAppDown).performClick();
		assertEquals("1", wall.badgeView.getText().toString());
	}

	@Test
	public void withoutNetworkTheTabShowsItsNoNetworkPage() throws Exception {
		network(false, false);
		AppWallTabItemFragment tab = openToolsTab();
		assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.noNetworkLayout).getVisibility());
		assertEquals(app.getString(R.string.app_wall_no_internet),
				((TextView) tab.getView().findViewById(R.id.bottomLoadingText)).getText().toString());
	}

	@Test
	public void adPageLoadsItsAddressAndFallsBack() throws Exception {
		network(false, false);
		String url = "http://127.0.0.1/ad.html";
		AppAdActivity ad = Robolectric.buildActivity(AppAdActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse(url))).setup().get();
		assertTrue(ad.dialog.isShowing());
		ad.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.settle();
		assertFalse(ad.dialog.isShowing());
		assertEquals(url, shadowOf(ad.webView).getLastLoadedUrl());
		AdWebViewClient client = (AdWebViewClient) shadowOf(ad.webView).getWebViewClient();
		client.onReceivedError(ad.webView, -2, "", url);
		assertEquals("file:///android_asset/html/applist.html", shadowOf(ad.webView).getLastLoadedUrl());
		client.onPageFinished(ad.webView, "file:///android_asset/html/applist.html");
		assertEquals(View.VISIBLE, ad.blankView.getVisibility());
		assertFalse(ad.webLoaded);
	}
}
