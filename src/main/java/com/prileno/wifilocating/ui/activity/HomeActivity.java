/*
 * Main screen that hosts five tabbed fragments through TabSwitchListener. It also owns the shared
 * database helper that other code reaches through getDbHelper. onCreate wires the tab buttons to
 * fragment classes, may show or hide the tools tab and its new badge, schedules an upgrade check
 * at most every 30 minutes, opens the ORMLite helper and purges old AP-state rows. onDestroy
 * releases the helper and reports destruction to LifecycleDispatcher. The static helpers handle
 * the upgrade flow: the update prompt, the download progress dialog and the hand-off of the APK to
 * the installer. Back presses go first to the current fragment, then to an optional exit-confirm
 * dialog.
 */
package com.prileno.wifilocating.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.prileno.wifilocating.R;
import com.prileno.wifilocating.application.GlobalApplication;
import com.prileno.wifilocating.adwords.LifecycleDispatcher;
import com.prileno.wifilocating.adwords.AppPreferences;
import com.prileno.wifilocating.adwords.StatRecorder;
import com.prileno.wifilocating.adwords.RecommendStore;
import com.prileno.wifilocating.adwords.UpgradeInfo;
import com.prileno.wifilocating.ui.activity.support.AppFeatures;
import com.prileno.wifilocating.ui.activity.support.CoopFeatureFlags;
import com.prileno.wifilocating.ui.activity.support.ExitTask;
import com.prileno.wifilocating.ui.fragment.AppWallFragment;
import com.prileno.wifilocating.ui.fragment.ItemActionHandler;
import com.prileno.wifilocating.ui.fragment.ItemActionHandlerProvider;
import com.prileno.wifilocating.ui.fragment.MoreFragment;
import com.prileno.wifilocating.ui.fragment.NewsFragment;
import com.prileno.wifilocating.ui.fragment.WiFiSecurityFragment;
import com.prileno.wifilocating.ui.fragment.WifiListFragment;
import com.prileno.wifilocating.ui.support.AlertDialogBuilder;
import com.prileno.wifilocating.ui.support.ButtonCount;
import com.prileno.wifilocating.ui.support.HorizontalProgressDialog;
import com.prileno.wifilocating.ui.support.ConfirmDialog;
import com.prileno.wifilocating.wifi.dao.ApStateData;
import com.prileno.wifilocating.wifi.dao.WifiDBHelper;

import java.io.File;
import java.sql.SQLException;
import java.util.List;

/**
 * 程序主界面（含五个主Tab）
 */
public class HomeActivity extends ActionBarActivity implements
		View.OnClickListener {

	static final String tag = HomeActivity.class.getSimpleName();

	/**
	 * Set in onCreate; getInstance returns the last HomeActivity created, or null before the first
	 * onCreate.
	 */
	private static HomeActivity instance = null;

	public static final HomeActivity getInstance() {
		return instance;
	}

	// HomeActivity内部各子标签的索引值
	static int tabIndex = 0;
	/**
	 * selectTab indexes the radio group's children, so an index only reaches the intended tab if
	 * it matches the child order in the layout.
	 */
	public static int tabWifiList = 0;
	public static int tabNews = 1;
	public static int tabSecurity = 2;
	public static int tabTools = 3;
	public static int tabMore = 4;

	private RadioGroup tabGroup;
	ImageView toolsNewBadge;

	private ActionBar actionBar;

	/** Tab Fragment相关 */
	private SparseArray<Class<? extends Fragment>> tabFragments;
	/**
	 * Built in onCreate from tabFragments and tabGroup; it is null before then, which
	 * getCurrentTabIndex guards against.
	 */
	private TabSwitchListener tabAdapter;
	AppPreferences settings;

	/**
	 * 显示新版本下载进度对话框并开始下载
	 */
	static void showDownloadDialog(HomeActivity activity, File file) {
		// Progress runs on a 0–100 scale and starts at 0.
		HorizontalProgressDialog dialog = new HorizontalProgressDialog(activity);
		dialog.setMax(100);
		dialog.setTitle(R.string.activity_more_msg_new_version_downloading_title);
		dialog.setMessageRes(R.string.activity_more_msg_new_version_downloading);
		dialog.setProgress(0);
		// The thread is created before the dialog is shown but started only after the cancel
		// listener and the single-button callback, both given the thread, are attached.
		Thread thread = new ProgressThread(activity, dialog, file);
		dialog.show();
		dialog.setOnCancelListener(new InterruptOnCancelListener(activity, thread));
		dialog.setButtonCount(ButtonCount.one).setCallback(new InterruptThreadTask(activity, thread));
		thread.start();
	}

	/**
	 * 显示发现新版本对话框
	 */
	static void showUpdateDialog(HomeActivity activity, File file, UpgradeInfo info) {
		// The dialog appears unless prompts are disabled. updateType "F" shows it anyway. updateType
		// is read only when prompts are disabled, and must be non-null then.
		if (!CoopFeatureFlags.isUpgradeTypeCheckEnabled() || info.updateType.equals("F")) {
			ConfirmDialog dialog = new ConfirmDialog(activity);
			// The upgrade description is rendered as HTML in a WebView built on the application
			// context; the confirm callback receives the downloaded file.
			WebView view = new WebView(activity.getApplication());
			view.loadDataWithBaseURL(null, info.description, "text/html", "utf-8", null);
			view.setBackgroundColor(Color.parseColor("#fbfbfb"));
			dialog.setTitle(R.string.act_more_dlg_title_findnew);
			dialog.setCustomContent(view);
			dialog.setCallback(new ApkInstallTask(activity, file));
			dialog.show();
		}
	}

	static void hideToolsBadge(HomeActivity activity) {
		// Only a visible badge is hidden and reported, so repeated calls record the tab click once
		// for each time the badge is shown.
		if (activity.toolsNewBadge.getVisibility() == View.VISIBLE) {
			activity.toolsNewBadge.setVisibility(View.GONE);
			new RecommendStore().markTabClick();
		}
	}

	/**
	 * Called by RecommendStore after new toolbox data is saved; shows the badge once it is ready.
	 */
	public final void refreshRecommend() {
		if (new RecommendStore().isTabReady()) {
			toolsNewBadge.setVisibility(View.VISIBLE);
		}
	}

	static void installApk(HomeActivity activity, File file) {
		// Hands the APK to the system installer through ACTION_VIEW with the package-archive MIME
		// type and a file Uri.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		activity.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// Only records a usage statistic per tab; switching fragments isn't done here.
		switch (v.getId()) {
		case R.id.tab_wifilist:
			StatRecorder.getInstance().recordFunctionUse("tab_wifilist");
			break;
		case R.id.tab_news:
			StatRecorder.getInstance().recordFunctionUse("tab_news");
			break;
		case R.id.tab_security:
			StatRecorder.getInstance().recordFunctionUse("tab_security");
			break;
		case R.id.tab_tools:
			StatRecorder.getInstance().recordFunctionUse("tab_tools");
			break;
		case R.id.tab_more:
			StatRecorder.getInstance().recordFunctionUse("tab_more");
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		StatRecorder.getInstance().recordFunctionUse("appstat");

		/** 标题栏设置 */
		actionBar = getSupportActionBar();
		// The title is hidden and custom views are enabled, with no up arrow on the main screen.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);

		setContentView(R.layout.activity_home);
		/** 初始化Tab按钮 */
		findViewById(R.id.tab_wifilist).setOnClickListener(this);
		findViewById(R.id.tab_news).setOnClickListener(this);
		findViewById(R.id.tab_security).setOnClickListener(this);
		findViewById(R.id.tab_tools).setOnClickListener(this);
		findViewById(R.id.tab_more).setOnClickListener(this);

		tabFragments = new SparseArray<Class<? extends Fragment>>();
		// Keyed by radio-button id; the tools tab is registered even when it is hidden below.
		tabFragments.put(R.id.tab_wifilist, WifiListFragment.class);
		tabFragments.put(R.id.tab_news, NewsFragment.class);
		tabFragments.put(R.id.tab_security, WiFiSecurityFragment.class);
		tabFragments.put(R.id.tab_more, MoreFragment.class);
		tabFragments.put(R.id.tab_tools, AppWallFragment.class);

		// With the flag off, the tools tab and its position view become GONE but remain children
		// of their parent.
		if (!CoopFeatureFlags.isBbxEnabled()) {
			findViewById(R.id.tab_tools).setVisibility(View.GONE);
			findViewById(R.id.act_home_tools_position).setVisibility(View.GONE);
		}

		toolsNewBadge = (ImageView) findViewById(R.id.act_home_tools_state_new);
		// The badge starts visible only when the recommend store reports the tab ready;
		// refreshRecommend repeats the same check later.
		if (new RecommendStore().isTabReady()) {
			toolsNewBadge.setVisibility(View.VISIBLE);
		}

		tabGroup = (RadioGroup) findViewById(R.id.main_radio);

		settings = GlobalApplication.getInstance().getAppPreferences();

		tabAdapter = new TabSwitchListener(this, tabFragments, tabGroup);

		// The check runs only when now is after the last prompt time and more than 1,800,000 ms
		// past it; 1,000,000 ms since the last prompt skips it, as does a stored time in the
		// future. The handler field is initialized before onCreate, so posting here is valid.
		if (System.currentTimeMillis() > settings.getLastShowUpgradeTime()
				&& System.currentTimeMillis() - settings.getLastShowUpgradeTime() > 30 * 60 * 1000) {
			handler.postDelayed(new WifiCheckRunnable(this), 2000);
		}

		// OpenHelperManager hands out a shared helper that must be balanced by releaseHelper, done
		// in onDestroy; the helper has to exist before purgeStaleApStates queries it.
		if (dbHelper == null) {
			dbHelper = OpenHelperManager.getHelper(this, WifiDBHelper.class);
		}

		// 清理过期的AP状态表记录
		purgeStaleApStates();

		LifecycleDispatcher.getInstance().attachActivity(this);
	}

	@Override
	protected void onDestroy() {
		// The exit task may also run on a back press, so both paths can execute it for one exit.
		if (AppFeatures.shouldRunExitTask())
			new ExitTask().execute();

		StatRecorder.getInstance().recordFunctionUse("appover");

		// Releasing and nulling pairs with getHelper in onCreate; after this, getDbHelper returns
		// null.
		if (dbHelper != null) {
			OpenHelperManager.releaseHelper();
			dbHelper = null;
		}

		LifecycleDispatcher.getInstance().dispatchDestroy();

		super.onDestroy();
	}

	Handler handler = new Handler();

	public static void noOpSecond() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// 如果当前的Fragment可以处理，则调用它的处理方法
		Fragment f = tabAdapter.getCurrentFragment();
		// The current fragment gets the key first. If its ItemActionHandler consumes it, nothing else
		// runs.
		if (f != null && f instanceof ItemActionHandlerProvider) {
			ItemActionHandler back = ((ItemActionHandlerProvider) f).getActionHandler();
			boolean consumed = back != null && back.onOptionSelected(keyCode);
			if (consumed) {
				return true;
			}
		}

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back runs the exit task before the confirm check, so it executes even if the user
			// then cancels the dialog.
			if (AppFeatures.shouldRunExitTask()) {
				new ExitTask().execute();
			}
			// 需要询问是否退出？
			if (showExitConfirm()) {
				// True means the dialog is up and the key is consumed; otherwise super handles
				// back as usual.
				return true;
			}
			break;
		}

		return super.onKeyDown(keyCode, event);
	}

	CheckUpdateTask updateTask = null;

	public static void noOp() {
	}

	public final WifiDBHelper getDbHelper() {
		return dbHelper;
	}

	private WifiDBHelper dbHelper;

	private void purgeStaleApStates() {
		try {
			// queryForAll loads the rows into a list up front, so deleting rows while looping over
			// that list doesn't disturb the iteration.
			List<ApStateData> stateList = dbHelper.getApStateDataDao().queryForAll();
			if (stateList != null) {
				// 7 days is 604,800,000 ms and 3 days is 259,200,000 ms; both fit in int before
				// widening to long.
				final long expiryWithKeyMillis = 7 * 24 * 60 * 60 * 1000; // 有密码记录的保留7天
				final long expiryWithoutKeyMillis = 3 * 24 * 60 * 60 * 1000; // 无密码记录的保留3天
				for (int i = 0; i < stateList.size(); ++i) {
					ApStateData as = stateList.get(i);
					// A record with a key, last updated 5 days ago, is kept; one without a key and
					// of the same age is deleted. getLastUpDt must be epoch milliseconds to
					// compare with currentTimeMillis.
					long expiryMillis = as.hasKey() ? expiryWithKeyMillis : expiryWithoutKeyMillis;
					if (as.getLastUpDt() < (System.currentTimeMillis() - expiryMillis)) {
						dbHelper.getApStateDataDao().delete(as);
					}
				}
			}
		} catch (SQLException ex) {
			// Any SQLException, including one from a delete, ends the purge, and records not yet
			// visited stay.
			ex.printStackTrace();
		}
	}

	/**
	 * The child at index i must be a RadioButton; hidden views still count as children, so indices
	 * don't shift when a tab is GONE.
	 */
	public final void selectTab(int i) {
		((RadioButton) tabGroup.getChildAt(i)).performClick();
	}

	/**
	 * Returns 0 until tabAdapter exists; after that, the static TabSwitchListener.currentTab.
	 */
	public final int getCurrentTabIndex() {
		int index = 0;
		if (tabAdapter != null)
			index = TabSwitchListener.currentTab();
		return index;
	}

	public final boolean showExitConfirm() {
		boolean posted = false;

		// The dialog is built only when the settings ask for the exit reminder; the return value
		// tells onKeyDown whether it was shown.
		if (settings.isExitFromHomeDialogRemindedNeeded()) {
			AlertDialogBuilder builder = new AlertDialogBuilder(this);
			builder.setTitle(R.string.global_dialog_title_remind);
			View root = getLayoutInflater().inflate(R.layout.dlg_exit_from_home, null);
			// The notification-bar line is hidden when the icon isn't shown there.
			if (!settings.isShowIconOnNotificationBar()) {
				root.findViewById(R.id.dlg_exit_from_home_msg_noti_remind).setVisibility(View.GONE);
			}
			builder.setCustomView(root);
			// The positive listener receives the inflated root; the cancel listener gets only the
			// activity.
			builder.setPositiveButton(R.string.btn_ok, new ExitDialogClickListener(this, root));
			builder.setNegativeButton(R.string.btn_cancel, new ExitCancelListener(this));
			builder.create().show();

			posted = true;
		}

		return posted;
	}

	@Override
	protected void onPause() {
		super.onPause();

		// resumed is true between onResume and onPause.
		HomeActivity.this.resumed = false;
		LifecycleDispatcher.getInstance().dispatchPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		HomeActivity.this.resumed = true;
		LifecycleDispatcher.getInstance().dispatchResume();

		// the WeChat tip that the server's weixin_toast config pushes, shown on the main screen
		com.elbebex.wifilocating.common.config.WeixinToastConf weixinConf = com.elbebex.wifilocating.common.config.ConfigHolder
				.getInstance(this).getManager().getConf(com.elbebex.wifilocating.common.config.WeixinToastConf.class);
		// Marked as shown before the broadcast is sent; the broadcast carries showcb=true.
		if (weixinConf.needShow()) {
			weixinConf.setHasShow();
			Intent followIntent = new Intent("follow_our_weixin");
			followIntent.putExtra("showcb", true);
			sendBroadcast(followIntent);
		}
	}

	boolean resumed;

	public final void postUpdate() {
		// The handler was created with the activity on the main thread, so the runnable runs there
		// whichever thread calls this.
		handler.post(new HomeNoOpRunnable(this));
	}

	private final long expiryWithKeyMillis = 7 * 24 * 60 * 60 * 1000; // 有密码记录的保留7天
	private final long expiryWithoutKeyMillis = 3 * 24 * 60 * 60 * 1000; // 无密码记录的保留3天

}
