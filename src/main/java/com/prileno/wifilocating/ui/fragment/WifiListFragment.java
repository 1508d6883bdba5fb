package com.prileno.wifilocating.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.github.machinarius.preferencefragment.PreferenceFragment;
import com.prileno.wifilocating.R;
import com.prileno.wifilocating.adwords.ApJsConfig;
import com.prileno.wifilocating.adwords.AppPreferences;
import com.prileno.wifilocating.adwords.RemoteCalls;
import com.prileno.wifilocating.adwords.StatRecorder;
import com.prileno.wifilocating.application.GlobalApplication;
import com.prileno.wifilocating.chinanet.ChinaNetAutoConnectActivity;
import com.elbebex.wifilocating.cmcc.CMCCAutoConnectActivity;
import com.prileno.wifilocating.hotspot.HotspotManager;
import com.prileno.wifilocating.map.bmap.MapNearAPActivity;
import com.prileno.wifilocating.model.ApRequest;
import com.prileno.wifilocating.service.StickyService;
import com.prileno.wifilocating.ui.activity.AutoConnectActivityWithStateList;
import com.prileno.wifilocating.ui.activity.CloudSyncActivity;
import com.prileno.wifilocating.ui.activity.FeedbackActivity;
import com.prileno.wifilocating.ui.activity.HomeActivity;
import com.prileno.wifilocating.ui.activity.PowerSavingActivity;
import com.prileno.wifilocating.ui.activity.RedirectAutoLoginActivity;
import com.prileno.wifilocating.ui.activity.RedirectViewActivity;
import com.prileno.wifilocating.ui.activity.SignalDetectorActivity;
import com.prileno.wifilocating.ui.activity.WifiKeyQueryActivity;
import com.prileno.wifilocating.ui.activity.WkBrowserActivity;
import com.prileno.wifilocating.ui.activity.support.AccessPoint;
import com.prileno.wifilocating.ui.activity.support.AccessPointAction;
import com.prileno.wifilocating.ui.activity.support.ScanStateHelper;
import com.prileno.wifilocating.ui.activity.support.SpeedTester;
import com.prileno.wifilocating.ui.activity.support.TabType;
import com.prileno.wifilocating.ui.activity.support.ToolButtonFactory;
import com.prileno.wifilocating.ui.activity.support.WifiStateText;
import com.prileno.wifilocating.ui.activity.support.WifiToolButtonFactory;
import com.prileno.wifilocating.ui.support.AlertDialogBuilder;
import com.prileno.wifilocating.ui.support.ConnectMode;
import com.prileno.wifilocating.ui.support.PasswordDialog;
import com.prileno.wifilocating.util.AppState;
import com.prileno.wifilocating.util.LocaleUtils;
import com.prileno.wifilocating.util.UserUtils;
import com.prileno.wifilocating.util.WifiStatus;
import com.prileno.wifilocating.util.WifiUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Wi-Fi list tab: scans and lists the networks around, turns Wi-Fi on and off, connects (with the
 * password dialog), forgets networks, shares a network's key with the server, and offers carrier
 * and portal login, the more menu and the tools drawer.
 */
public class WifiListFragment extends PreferenceFragment implements ItemActionHandlerProvider {

	/** Download folder of the in-app APK downloader (DownloadHandler); ends with a slash. */
	public static final String DOWNLOAD_PATH = Environment.getExternalStorageDirectory().getPath()
			+ "/wifilocating/download/";

	/**
	 * [0] the SSID whose state came last, [1] the SSID the portal prompt was last shown for.
	 * RedirectViewActivity blanks both once the user has opened the portal page.
	 */
	public static final String[] cachedNames = { "", "" };

	static final int DIALOG_SHARE = 2;
	static final int DIALOG_CONNECT_FAILED = 3;
	static final int DIALOG_DISABLE_AUTOCONN = 4;
	static final int DIALOG_CHINANET = 5;
	static final int DIALOG_NEW_USER_TIP = 6;
	/** The portal-login prompt; ListHandler.showDialog keeps it from stacking. */
	static final int DIALOG_PORTAL = 9;
	/** Said instead of a one-key query while the connection already works. */
	static final int DIALOG_QUERY_CONNECTED = 13;

	private static final int REQUEST_REDIRECT = 1;
	private static final int REQUEST_CHINANET = 2;
	private static final int REQUEST_KEY_QUERY = 3;
	private static final int REQUEST_AUTO_CONNECT = 4;
	private static final int SCAN_INTERVAL_MS = 10 * 1000;

	ListHandler messageHandler;
	/** Runs server and database work off the main thread. */
	Handler bizHandler;
	private HandlerThread bizThread;
	private WifiListEventHandler eventHandler;
	private WifiStateReceiver stateReceiver;
	private final IntentFilter stateFilter;
	private ItemActionHandler keyHandler;

	GlobalApplication app;
	AppState apRecordStore;
	ApRequestStore apInfoStore;
	AppPreferences appConfigStore;
	WifiManager wifiManager;
	HotspotManager hotspotManager;
	boolean hotspotSupported;
	ScanStateHelper scanStateHelper;
	NotificationManager notificationManager;
	/** Notification of the in-app downloader; set by whoever starts a DownloadHandler. */
	DownloadNotification downloadNotification;
	/** Titles of the downloads in progress. */
	final List<String> activeDownloads = new ArrayList<String>();

	AccessPoint selectedAp;
	/** True while the portal prompt (dialog 9) is up. */
	boolean portalPromptShowing;
	/** True while the tab is paused; list refreshes wait for the resume. */
	boolean pendingRefresh;
	private boolean receiverRegistered;
	boolean drawerOpen;
	/** When the more menu was last dismissed; 0 after a tap has consumed it. */
	long lastMenuDismissTime;
	ProgressDialog progressDialog;
	/** The network being joined and the password typed for it, until the join ends. */
	private AccessPoint connectingAp;
	private String connectingPassword;
	private Dialog apMenuDialog;

	private View rootView;
	DrawerLayout wifiDrawer;
	PopupWindow dimWindow;
	PopupWindow moreMenu;
	View moreView;
	View moreMenuView;
	PreferenceCategory apCategory;
	TextView apDescription;
	Button queryButton;
	Button openWifiButton;
	View wifiOffView;
	TextView wifiSwitch;
	View emptyView;
	View refreshView;
	ProgressBar scanProgress;

	public WifiListFragment() {
		stateFilter = new IntentFilter();
		stateFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		stateFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
		stateFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		stateFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
		stateFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
	}

	// ---------------------------------------------------------------- statics used by helpers

	/**
	 * Builds and shows dialog id. Called on the main thread through ListHandler.
	 */
	static void showDialog(final WifiListFragment f, int id) {
		Activity activity = f.getActivity();
		if (activity == null || activity.isFinishing()) {
			resetDialogState(f);
			return;
		}
		AlertDialogBuilder builder = new AlertDialogBuilder(activity);
		switch (id) {
		case DIALOG_SHARE: {
			AccessPoint ap = f.apRecordStore.getAccessPoint();
			if (ap == null) {
				return;
			}
			View view = LayoutInflater.from(activity).inflate(R.layout.dlg_wifilist_shareap, null);
			CheckBox shareAuto = (CheckBox) view.findViewById(R.id.dlg_shareap_shareauto);
			shareAuto.setText(R.string.frg_wifilist_dlg_share_auto);
			shareAuto.setChecked(f.appConfigStore.isShareApAuto());
			((TextView) view.findViewById(R.id.dlg_shareap_msg)).setText(
					activity.getString(R.string.frg_wifilist_dlg_msg_share, ap.ssid));
			builder.setTitle(R.string.frg_wifilist_dlg_title_share).setCustomView(view)
					.setPositiveButton(R.string.btn_ok, new WifiListShareClickListener(f, view))
					.setNeutralButton(R.string.frg_wifilist_dlg_btn_never_share, new WifiListNeverShareListener(f))
					.setNegativeButton(R.string.btn_cancel, new WifiListDismissClickListener(f));
			break;
		}
		case DIALOG_CONNECT_FAILED:
			builder.setTitle(R.string.global_dialog_title_remind).setMessage(R.string.frg_wifilist_dlg_msg_connect_failed)
					.setPositiveButton(R.string.frg_wifilist_dlg_btn_retry, new RetryClickListener(f))
					.setNegativeButton(R.string.btn_cancel, new WifiListCloseClickListener(f));
			break;
		case DIALOG_DISABLE_AUTOCONN:
			builder.setTitle(R.string.frg_wifilist_menu_title_disallow_autoconnap)
					.setMessage(R.string.frg_wifilist_dlg_msg_disallow_autoconn)
					.setPositiveButton(R.string.btn_ok, new AutoConnDisableClickListener(f))
					.setNegativeButton(R.string.btn_cancel, new Ul0021ClickListener(f));
			break;
		case DIALOG_CHINANET:
			builder.setTitle(R.string.frg_wifilist_menu_title_chinanet928)
					.setMessage(R.string.frg_wifilist_dlg_msg_chinanet)
					.setPositiveButton(R.string.btn_ok, new ItemActionClickListener(f))
					.setNegativeButton(R.string.btn_cancel, new WifiListCloseClickListener(f));
			break;
		case DIALOG_NEW_USER_TIP:
			builder.setTitle(R.string.frg_wifilist_dlg_title_newuser_tip).setMessage(R.string.frg_wifilist_dlg_msg_newuser_tip)
					.setPositiveButton(R.string.btn_gotit, new NewUserTipOkListener(f))
					.setNegativeButton(R.string.btn_needless, new NewUserTipCloseListener(f));
			break;
		case DIALOG_PORTAL: {
			// Prompted once per network; a new SSID or a visit to the portal page clears the mark.
			if (cachedNames[0].length() > 0 && cachedNames[0].equals(cachedNames[1])) {
				resetDialogState(f);
				return;
			}
			cachedNames[1] = cachedNames[0];
			Dialog dialog = builder.setTitle(R.string.frg_wifilist_menu_title_redirect).setMessage(R.string.frg_wifilist_dlg_msg_redirect)
					.setPositiveButton(R.string.btn_ok, new ReloadClickListener(f))
					.setNegativeButton(R.string.btn_cancel, new WifiListDismissClickListener(f)).create();
			dialog.setOnDismissListener(new WifiListDismissListener(f));
			dialog.show();
			return;
		}
		case DIALOG_QUERY_CONNECTED:
			builder.setTitle(R.string.frg_wifilist_dlg_title_need_enable_mobile_net_byhand)
					.setMessage(R.string.frg_wifilist_dlg_msg_need_enable_mobile_net_byhand)
					.setPositiveButton(R.string.btn_gotit, new WifiListCloseClickListener(f));
			break;
		default:
			return;
		}
		builder.create().show();
	}

	/** Lets the portal prompt be shown again after it failed to open. */
	static void resetDialogState(WifiListFragment f) {
		f.portalPromptShowing = false;
	}

	/** A state change of another network clears the portal-prompt mark, so it may prompt again. */
	static void recordDisconnectSsid(WifiListFragment f, String ssid) {
		if (ssid != null && !ssid.equals(cachedNames[0])) {
			cachedNames[0] = ssid;
			cachedNames[1] = "";
		}
	}

	/**
	 * The connection works badly: offers the portal login page for it. A network with a login
	 * script gets only the script's prompt, which onWifiCheckNeeded shows.
	 */
	static void showForwardPrompt(WifiListFragment f, AccessPoint ap) {
		f.selectedAp = ap;
		if (!ApJsConfig.isShanghaiNetwork()) {
			f.messageHandler.showDialog(DIALOG_PORTAL);
		}
	}

	/**
	 * Asks the key of ap and joins it with what the user typed. Cancelling drops the share and
	 * backup marks that the dialog's boxes set, unless those are automatic.
	 */
	static void showPasswordDialog(final WifiListFragment f, final AccessPoint ap) {
		if (ap == null || f.getActivity() == null) {
			return;
		}
		f.selectedAp = ap;
		final PasswordDialog[] holder = new PasswordDialog[1];
		holder[0] = new PasswordDialog(f.getActivity(), ConnectMode.pwdconn, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				WifiConfiguration config = holder[0].getController().buildWifiConfiguration();
				String password = holder[0].getController().getPassword();
				holder[0].dismiss();
				f.joinNetwork(ap, config, password);
			}
		}, ap, ap.networkId != -1, false);
		holder[0].setOnCancelListener(new WifiListCancelListener(f));
		holder[0].show();
	}

	/** Shows ap's newest state in the list, from the main thread. */
	static void syncAccessPoint(WifiListFragment f, AccessPoint ap) {
		if (ap != null) {
			f.messageHandler.post(new RefreshAccessPointRunnable(f, ap));
		}
	}

	// ---------------------------------------------------------------- lifecycle

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Context context = getActivity().getApplicationContext();
		app = GlobalApplication.getInstance();
		apRecordStore = AppState.getInstance();
		appConfigStore = app.getAppPreferences();
		apInfoStore = new ApRequestStore(context);
		wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		hotspotManager = new HotspotManager(context);
		hotspotSupported = hotspotManager.isSupported();
		messageHandler = new ListHandler(this);
		bizThread = new HandlerThread("wifilist-biz");
		bizThread.start();
		bizHandler = new Handler(bizThread.getLooper());
		eventHandler = new WifiListEventHandler(this, Looper.getMainLooper());
		stateReceiver = new WifiStateReceiver(this);
		scanStateHelper = new ScanStateHelper(getActivity(), SCAN_INTERVAL_MS);
		keyHandler = new WifiListKeyListener(this);

		PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(getActivity());
		setPreferenceScreen(screen);
		apCategory = new PreferenceCategory(getActivity());
		apCategory.setTitle(R.string.frg_wifilist_category_nearby);
		screen.addPreference(apCategory);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_wifilist, container, false);
		wifiDrawer = (DrawerLayout) rootView.findViewById(R.id.frag_wifilist_drawer);
		wifiDrawer.addDrawerListener(new WifiListDrawerListener(this));
		apDescription = (TextView) rootView.findViewById(R.id.frag_wifilist_ap_description);
		wifiSwitch = (TextView) rootView.findViewById(R.id.frag_wifilist_wifi_switch);
		wifiSwitch.setOnClickListener(new WifiToggleClickListener(this));
		wifiOffView = rootView.findViewById(R.id.frag_wifilist_wifi_off);
		openWifiButton = (Button) rootView.findViewById(R.id.frag_wifilist_btn_openwifi);
		openWifiButton.setOnClickListener(new WifiListHotspotClickListener(this));
		emptyView = rootView.findViewById(R.id.frag_wifilist_empty);
		refreshView = rootView.findViewById(R.id.frag_wifilist_refresh);
		refreshView.setOnClickListener(new WifiListRefreshClickListener(this));
		scanProgress = (ProgressBar) rootView.findViewById(R.id.frag_wifilist_scan_progress);
		queryButton = (Button) rootView.findViewById(R.id.frag_wifilist_btn_query);
		queryButton.setOnClickListener(new OneKeyQueryClickListener(this));
		queryButton.setText(R.string.frg_wifilist_btn_query);
		openWifiButton.setText(WifiStateText.wifi_open.getLabelRes());
		((TextView) rootView.findViewById(R.id.frag_wifilist_wifi_off_msg)).setText(R.string.frg_wifilist_wifi_off);
		((TextView) emptyView).setText(R.string.frg_wifilist_empty);
		((TextView) refreshView).setText(R.string.frg_wifilist_btn_refresh);

		// The tools drawer on the right.
		ViewGroup tools = (ViewGroup) rootView.findViewById(R.id.frag_wifilist_tools);
		WifiToolButtonFactory toolFactory = new WifiToolButtonFactory(getActivity(), new WifiListTabSelectListener(this));
		for (TabType type : TabType.values()) {
			tools.addView(toolFactory.createToolItemView(type, ViewGroup.LayoutParams.MATCH_PARENT));
		}

		// The more menu, over a dimmed screen.
		moreMenuView = inflater.inflate(R.layout.pop_wifilist_more, null);
		View.OnClickListener menuListener = new PopupMenuClickListener(this);
		int[] itemIds = { R.id.pop_window_avatar, R.id.pop_window_wifi, R.id.pop_window_battery,
				R.id.pop_window_traffic, R.id.pop_window_gift_text, R.id.pop_window_quite };
		int[] itemTexts = { R.string.frg_wifilist_tools_title_usercenter, R.string.frg_wifilist_tools_title_suishenwifi,
				R.string.act_wifilist_slide_menu_power_saving, R.string.frg_wifilist_more_traffic,
				R.string.frg_wifilist_more_gift, R.string.frg_wifilist_more_exit };
		for (int i = 0; i < itemIds.length; i++) {
			((TextView) moreMenuView.findViewById(itemIds[i])).setText(itemTexts[i]);
			moreMenuView.findViewById(itemIds[i] == R.id.pop_window_gift_text ? R.id.pop_window_gift : itemIds[i])
					.setOnClickListener(menuListener);
		}
		moreMenuView.findViewById(R.id.icon_red).setBackgroundResource(R.drawable.pop_window_gift);
		moreMenuView.setFocusableInTouchMode(true);
		moreMenuView.setOnKeyListener(new MenuKeyListener(this));
		moreMenu = new PopupWindow(moreMenuView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		moreMenu.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		moreMenu.setOutsideTouchable(true);
		moreMenu.setOnDismissListener(new PopupDismissListener(this));
		View dim = new View(getActivity());
		dim.setBackgroundColor(0x80000000);
		dimWindow = new PopupWindow(dim, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		pendingRefresh = false;
		if (((HomeActivity) getActivity()).getCurrentTabIndex() == HomeActivity.tabWifiList) {
			ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
			View title = getActivity().getLayoutInflater().inflate(R.layout.action_bar_customer_view, null, false);
			((TextView) title.findViewById(R.id.title_name)).setText(R.string.activity_home_label_tabwifilist);
			actionBar.setCustomView(title);
			setHasOptionsMenu(true);
		}
		// A tab switch pauses and resumes the tab by hand besides the activity's own calls.
		if (!receiverRegistered) {
			receiverRegistered = true;
			getActivity().registerReceiver(stateReceiver, stateFilter);
			StickyService.registerListener(eventHandler);
		}
		updateWifiState(wifiManager.getWifiState());
		if (wifiManager.isWifiEnabled()) {
			scanStateHelper.startScanIfIdle();
		}
		queryButton.setEnabled(true);
		refreshApList();
		messageHandler.post(new UpdateConnectionStatusRunnable(this));

		if (appConfigStore.isFirstEnterWifilist()) {
			appConfigStore.clearFirstEnterWifilist();
			messageHandler.showDialog(DIALOG_NEW_USER_TIP);
		} else if (appConfigStore.isInstallWidgetRemindNeeded()) {
			eventHandler.sendEmptyMessage(107);
		}
	}

	@Override
	public void onPause() {
		pendingRefresh = true;
		dismissMoreMenu();
		scanStateHelper.resetScanAttempts();
		if (receiverRegistered) {
			receiverRegistered = false;
			StickyService.unregisterListener(eventHandler);
			getActivity().unregisterReceiver(stateReceiver);
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		bizThread.quit();
		super.onDestroy();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.clear();
		inflater.inflate(R.menu.menu_wifilist, menu);
		super.onCreateOptionsMenu(menu, inflater);
		View.OnClickListener listener = new MenuClickListener(this);
		MenuItemCompat.getActionView(menu.findItem(R.id.wifilist_map)).findViewById(R.id.menu_layout_wifilist_map)
				.setOnClickListener(listener);
		moreView = MenuItemCompat.getActionView(menu.findItem(R.id.wifilist_more));
		moreView.findViewById(R.id.menu_layout_wifilist_more).setOnClickListener(listener);
		moreView.findViewById(R.id.comp_apptitle_btn_more).setBackgroundResource(R.drawable.icon_title_more);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_REDIRECT:
			// Waits off the main thread for the login's connectivity result.
			bizHandler.post(new PollAccessPointRunnable(this, data));
			break;
		case REQUEST_CHINANET:
		case REQUEST_AUTO_CONNECT:
			messageHandler.post(new IntentResultRefreshTask(this, data));
			break;
		case REQUEST_KEY_QUERY:
			queryButton.setEnabled(true);
			refreshApList();
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen screen, Preference preference) {
		if (preference instanceof ApPreference) {
			showApMenu(((ApPreference) preference).accessPoint);
			return true;
		}
		return super.onPreferenceTreeClick(screen, preference);
	}

	@Override
	public final ItemActionHandler getActionHandler() {
		return keyHandler;
	}

	// ---------------------------------------------------------------- Wi-Fi state and the list

	/** Handles the Wi-Fi broadcasts (WifiStateReceiver). */
	final void handleEvent(Intent intent) {
		String action = intent.getAction();
		if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
			updateWifiState(intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN));
		} else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
			scanProgress.setVisibility(View.GONE);
			refreshApList();
		} else if (WifiManager.RSSI_CHANGED_ACTION.equals(action)) {
			refreshApList();
		} else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
			NetworkInfo info = (NetworkInfo) intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
			messageHandler.post(new UpdateConnectionStatusRunnable(this));
			AccessPoint joining = connectingAp;
			if (info != null && info.isConnected() && joining != null) {
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				if (wifiInfo != null && joining.ssid.equals(WifiUtils.stripQuotes(wifiInfo.getSSID()))) {
					// Checked once per join, however often the connected state is told.
					connectingAp = null;
					new ConnectAccessPointThread(this, joining).start();
				}
			}
		} else if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(action)) {
			int error = intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, 0);
			if (error == WifiManager.ERROR_AUTHENTICATING && connectingAp != null) {
				stopConnecting();
				messageHandler.showDialog(DIALOG_CONNECT_FAILED);
			}
		}
	}

	/** Switch label, the Wi-Fi-off panel and scanning follow the Wi-Fi state. */
	private void updateWifiState(int state) {
		WifiStateText text;
		switch (state) {
		case WifiManager.WIFI_STATE_ENABLED:
			text = WifiStateText.wifi_close;
			wifiOffView.setVisibility(View.GONE);
			openWifiButton.setEnabled(true);
			scanStateHelper.startScanIfIdle();
			break;
		case WifiManager.WIFI_STATE_ENABLING:
			text = WifiStateText.wifi_opening;
			break;
		case WifiManager.WIFI_STATE_DISABLING:
			text = WifiStateText.wifi_closing;
			break;
		default:
			text = WifiStateText.wifi_open;
			wifiOffView.setVisibility(View.VISIBLE);
			openWifiButton.setEnabled(true);
			scanStateHelper.resetScanAttempts();
			apCategory.removeAll();
			break;
		}
		wifiSwitch.setText(text.getLabelRes());
		wifiSwitch.setEnabled(state == WifiManager.WIFI_STATE_ENABLED || state == WifiManager.WIFI_STATE_DISABLED);
	}

	/**
	 * Rebuilds the list from the latest scan: one entry per SSID (the strongest), the connected
	 * network first, then saved ones, then by signal. Safe to call from any thread.
	 */
	final void refreshApList() {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			messageHandler.post(new Runnable() {
				@Override
				public void run() {
					refreshApList();
				}
			});
			return;
		}
		if (pendingRefresh || getActivity() == null || rootView == null) {
			return;
		}
		apCategory.removeAll();
		if (!wifiManager.isWifiEnabled()) {
			return;
		}
		List<AccessPoint> accessPoints = collectAccessPoints();
		for (AccessPoint ap : accessPoints) {
			apCategory.addPreference(new ApPreference(getActivity(), this, ap));
		}
		if (!accessPoints.isEmpty()) {
			scanProgress.setVisibility(View.GONE);
		}
		// While a scan asked for by the user runs, its progress shows instead of "none found".
		int empty = accessPoints.isEmpty() && scanProgress.getVisibility() != View.VISIBLE ? View.VISIBLE : View.GONE;
		emptyView.setVisibility(empty);
		refreshView.setVisibility(empty);
	}

	private List<AccessPoint> collectAccessPoints() {
		HashMap<String, Integer> savedIds = new HashMap<String, Integer>();
		List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
		if (configs != null) {
			for (WifiConfiguration config : configs) {
				if (config.SSID != null) {
					savedIds.put(WifiUtils.stripQuotes(config.SSID), config.networkId);
				}
			}
		}
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		String connectedSsid = wifiInfo == null || wifiInfo.getSupplicantState() != SupplicantState.COMPLETED ? null
				: WifiUtils.stripQuotes(wifiInfo.getSSID());
		AccessPoint current = apRecordStore.getAccessPoint();

		HashMap<String, AccessPoint> bySsid = new HashMap<String, AccessPoint>();
		final ArrayList<AccessPoint> list = new ArrayList<AccessPoint>();
		List<ScanResult> results = wifiManager.getScanResults();
		if (results != null) {
			for (ScanResult result : results) {
				if (TextUtils.isEmpty(result.SSID)) {
					continue;
				}
				AccessPoint known = bySsid.get(result.SSID);
				if (known != null && known.rssi >= result.level) {
					continue;
				}
				// The connected network is the current access point itself, with its checked status.
				boolean isConnected = result.SSID.equals(connectedSsid);
				AccessPoint ap = isConnected && current != null && current.ssid.equals(connectedSsid) ? current
						: new AccessPoint(getActivity(), result);
				Integer networkId = savedIds.get(ap.ssid);
				ap.networkId = networkId == null ? -1 : networkId;
				if (isConnected) {
					ap.update(wifiInfo, NetworkInfo.DetailedState.CONNECTED);
				}
				if (known != null) {
					list.remove(known);
				}
				bySsid.put(ap.ssid, ap);
				list.add(ap);
			}
		}
		final String connected = connectedSsid;
		Collections.sort(list, new Comparator<AccessPoint>() {
			@Override
			public int compare(AccessPoint a, AccessPoint b) {
				int rank = rank(a) - rank(b);
				return rank != 0 ? rank : b.rssi - a.rssi;
			}

			private int rank(AccessPoint ap) {
				return ap.ssid.equals(connected) ? 0 : (ap.networkId != -1 ? 1 : 2);
			}
		});
		return list;
	}

	/** Redraws ap's entry with its auto-connect mark; ap may be null. Safe from any thread. */
	final void refreshAccessPoint(AccessPoint ap) {
		if (ap != null) {
			messageHandler.post(new RefreshAccessPointRunnable(this, ap));
		}
	}

	/**
	 * Shows ap's state in its list entry and, when ap is the current network, its connection in the
	 * header (its connected text, or "auto-connect off"). Safe from any thread.
	 */
	final void updateConnectedView(final AccessPoint ap, final boolean autoConnect) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			messageHandler.post(new Runnable() {
				@Override
				public void run() {
					updateConnectedView(ap, autoConnect);
				}
			});
			return;
		}
		if (ap == null || rootView == null) {
			return;
		}
		AccessPoint current = apRecordStore.getAccessPoint();
		String text = getConnectedText(ap);
		if (current != null && current.ssid.equals(ap.ssid) && !TextUtils.isEmpty(text)) {
			apDescription.setText(autoConnect ? text : text + " " + getString(R.string.frg_wifilist_autoconn_off));
		}
		updateAccessPointItem(ap, false);
	}

	/**
	 * Redraws ap's list entry from ap's state; with moveToTop the list is rebuilt so that it is
	 * sorted again. Safe from any thread.
	 */
	final void updateAccessPointItem(final AccessPoint ap, final boolean moveToTop) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			messageHandler.post(new Runnable() {
				@Override
				public void run() {
					updateAccessPointItem(ap, moveToTop);
				}
			});
			return;
		}
		if (ap == null || apCategory == null) {
			return;
		}
		if (moveToTop) {
			refreshApList();
			return;
		}
		for (int i = 0; i < apCategory.getPreferenceCount(); i++) {
			Preference preference = apCategory.getPreference(i);
			if (preference instanceof ApPreference && ((ApPreference) preference).accessPoint.ssid.equals(ap.ssid)) {
				((ApPreference) preference).setAccessPoint(ap);
			}
		}
	}

	/**
	 * What the header and the list say of the network ap is on: connected, online, offline or
	 * needing a web login, by its last connectivity check. Safe from any thread.
	 */
	final String getConnectedText(AccessPoint ap) {
		if (ap == null) {
			return null;
		}
		WifiStatus status = ap.getWifiStatus();
		int text;
		if (status == null) {
			text = R.string.frg_wifilist_state_connected;
		} else if (status.needsLogin()) {
			text = R.string.frg_wifilist_state_needlogin;
		} else if (status.isConnected()) {
			text = R.string.frg_wifilist_state_online;
		} else {
			text = R.string.frg_wifilist_state_offline;
		}
		return app.getString(text, ap.ssid);
	}

	final void showWifiToast(String text) {
		messageHandler.showToast(text);
	}

	final void turnOnWifi() {
		wifiManager.setWifiEnabled(true);
		StatRecorder.getInstance().recordFunctionUse("wlanon");
	}

	// ---------------------------------------------------------------- the item menu

	/** The actions for ap, in a grid of cells; a cell's click comes back to onApAction. */
	private void showApMenu(AccessPoint ap) {
		selectedAp = ap;
		boolean connected = ap.getDetailedState() == NetworkInfo.DetailedState.CONNECTED;
		boolean saved = ap.networkId != -1;
		ArrayList<AccessPointAction> actions = new ArrayList<AccessPointAction>();
		if (connected) {
			actions.add(AccessPointAction.discon);
			if (apInfoStore.findRequest(ap.ssid, "ok") != null) {
				actions.add(AccessPointAction.share);
			}
			actions.add(AccessPointAction.redirect);
			actions.add(AccessPointAction.netspeed);
			actions.add(AccessPointAction.accusation);
		} else if (saved || ap.security == 0) {
			actions.add(AccessPointAction.autocon);
		} else {
			actions.add(AccessPointAction.manucon);
			actions.add(AccessPointAction.magiccon);
		}
		if (ap.ssid.startsWith("ChinaNet")) {
			actions.add(AccessPointAction.chinanet928);
		}
		if ("CMCC".equals(ap.ssid)) {
			actions.add(AccessPointAction.cmcc_free);
		}
		if (saved) {
			actions.add(AccessPointAction.forget);
			actions.add(AccessPointAction.disallow_autoconnap);
		}
		if (connected || saved) {
			actions.add(AccessPointAction.detail);
		}
		// Where ConnectResult's backup box would show: a logged-in user, a secured network.
		if (ap.security != 0 && !UserUtils.isUhidDefault()) {
			actions.add(AccessPointAction.backup);
		}
		if (ap.getSignalLevel() != -1) {
			actions.add(AccessPointAction.signal);
		}
		actions.add(AccessPointAction.cancel);

		Activity activity = getActivity();
		ToolButtonFactory factory = new ToolButtonFactory(activity, new WifiListApCallback(this));
		LinearLayout grid = new LinearLayout(activity);
		grid.setOrientation(LinearLayout.VERTICAL);
		int cellWidth = activity.getResources().getDisplayMetrics().widthPixels / 4;
		LinearLayout row = null;
		for (int i = 0; i < actions.size(); i++) {
			if (i % 3 == 0) {
				row = new LinearLayout(activity);
				row.setGravity(Gravity.CENTER);
				grid.addView(row);
			}
			row.addView(factory.createMenuItemView(actions.get(i), cellWidth));
		}
		apMenuDialog = new AlertDialogBuilder(activity).setTitle(ap.ssid).setCustomView(grid).create();
		apMenuDialog.setOnDismissListener(new WifiListSelectDismissListener(this));
		apMenuDialog.show();
	}

	/** An action picked in the item menu for selectedAp. */
	final void onApAction(AccessPointAction action) {
		if (apMenuDialog != null) {
			apMenuDialog.dismiss();
		}
		AccessPoint ap = selectedAp;
		if (ap == null) {
			return;
		}
		switch (action) {
		case autocon:
			connectAccessPoint(ap);
			break;
		case manucon:
			showPasswordDialog(this, ap);
			break;
		case magiccon:
			startAutoConnect(ap);
			break;
		case discon:
			wifiManager.disconnect();
			StatRecorder.getInstance().recordFunctionUse("wifidiscon");
			break;
		case share:
			messageHandler.showDialog(DIALOG_SHARE);
			break;
		case redirect:
			openRedirectView();
			break;
		case chinanet928:
			messageHandler.showDialog(DIALOG_CHINANET);
			break;
		case cmcc_free:
			connectCmcc(ap);
			break;
		case forget:
			forgetNetwork();
			break;
		case disallow_autoconnap:
			messageHandler.showDialog(DIALOG_DISABLE_AUTOCONN);
			break;
		case signal:
			startActivity(new Intent(getActivity(), SignalDetectorActivity.class).putExtra("ssid", ap.ssid)
					.putExtra("bssid", ap.bssid));
			break;
		case detail:
			showDetailDialog();
			break;
		case backup:
			showBackupDialog(ap);
			break;
		case accusation:
			// The report page of the security tab.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(RemoteCalls.serverUrl() + "wifi/allege_ap.html?lang="
					+ LocaleUtils.getLanguageCode() + "&appid=YOUR_APP_ID"), getActivity(), WkBrowserActivity.class));
			break;
		case netspeed:
			showSpeedTest();
			break;
		default:
			break;
		}
	}

	/** The rows of selectedAp (name, state, signal, link speed, security); a saved one's OK is Forget. */
	private void showDetailDialog() {
		PasswordDialog dialog = new PasswordDialog(getActivity(), ConnectMode.pwdconn, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				forgetNetwork();
			}
		}, selectedAp, false, false);
		dialog.setTitle(R.string.frg_wifilist_menu_title_detail);
		dialog.show();
	}

	/** Asks ap's key; OK backs it up to the user's cloud backup. */
	private void showBackupDialog(final AccessPoint ap) {
		final PasswordDialog[] holder = new PasswordDialog[1];
		holder[0] = new PasswordDialog(getActivity(), ConnectMode.backup, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				final ApRequest request = new ApRequest(ap.ssid, ap.ssid, ap.bssid, holder[0].getController().getPassword(),
						ap.security, "ok");
				bizHandler.post(new Runnable() {
					@Override
					public void run() {
						boolean done = RemoteCalls.isSuccess(RemoteCalls.savePrivateAp(request));
						showWifiToast(app.getString(done ? R.string.frg_wifilist_backup_ok : R.string.act_wifi_cloud_sync_network_error));
					}
				});
			}
		}, ap, true, false);
		holder[0].show();
	}

	/** The speed test of the connected network: the chart of the speed, then its average. */
	private void showSpeedTest() {
		LinearLayout chart = new LinearLayout(getActivity());
		chart.setOrientation(LinearLayout.VERTICAL);
		final TextView speed = new TextView(getActivity());
		speed.setText(R.string.frg_wifilist_speed_testing);
		chart.addView(speed);
		final SpeedTester[] tester = new SpeedTester[1];
		tester[0] = new SpeedTester(getActivity(), new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Bundle data = msg.getData();
				if (msg.what == 0) {
					// bytes per millisecond: KB/s
					tester[0].plotSpeed(data.getLong("ctraffic") / (double) data.getLong("ctime"));
					tester[0].fitChart();
				} else if (msg.what == 1) {
					speed.setText(app.getString(R.string.frg_wifilist_speed_average, data.getLong("traffic") / (double) data.getLong("time")));
				} else if (msg.what == 10) {
					speed.setText(app.getString(R.string.frg_wifilist_speed_point, (Double) msg.obj));
				}
			}
		}, chart);
		tester[0].configure(RemoteCalls.serverUrl() + "speedtest", 2, 1);
		tester[0].start();
		new AlertDialogBuilder(getActivity()).setTitle(R.string.frg_wifilist_menu_title_netspeed).setCustomView(chart)
				.setPositiveButton(R.string.btn_cancel, null).setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						SpeedTester.stop();
					}
				}).create().show();
	}

	// ---------------------------------------------------------------- connecting

	/**
	 * Joins ap: a saved network with its configuration, an open one at once, a secured one after
	 * asking its key.
	 */
	final void connectAccessPoint(AccessPoint ap) {
		if (ap == null) {
			return;
		}
		if (ap.networkId != -1) {
			selectedAp = ap;
			connectingAp = ap;
			connectingPassword = null;
			wifiManager.enableNetwork(ap.networkId, true);
			wifiManager.reconnect();
			apDescription.setText(getString(R.string.frg_wifilist_connecting, ap.ssid));
		} else if (ap.security == 0) {
			joinNetwork(ap, WifiUtils.buildConfig(ap, null), null);
		} else {
			showPasswordDialog(this, ap);
		}
	}

	/** Retries the network last acted on. */
	final void retry() {
		AccessPoint ap = selectedAp != null ? selectedAp : apRecordStore.getAccessPoint();
		if (ap != null && ap.security != 0) {
			showPasswordDialog(this, ap);
		} else {
			connectAccessPoint(ap);
		}
	}

	/** Saves config and joins it; the broadcasts tell how it ends. */
	final void joinNetwork(AccessPoint ap, WifiConfiguration config, String password) {
		if (config == null) {
			return;
		}
		int networkId = config.networkId != -1 ? wifiManager.updateNetwork(config) : wifiManager.addNetwork(config);
		if (networkId == -1) {
			showWifiToast(getString(R.string.frg_wifilist_connect_failed, ap.ssid));
			return;
		}
		ap.networkId = networkId;
		selectedAp = ap;
		connectingAp = ap;
		connectingPassword = password;
		wifiManager.enableNetwork(networkId, true);
		wifiManager.saveConfiguration();
		wifiManager.reconnect();
		apDescription.setText(getString(R.string.frg_wifilist_connecting, ap.ssid));
		StatRecorder.getInstance().recordFunctionUse("manucon");
	}

	final void stopConnecting() {
		connectingAp = null;
	}

	/**
	 * Keeps the key that joined point as a request with status "ok", ready to be shared. A network
	 * joined without typing a key has nothing to keep.
	 */
	final void saveConnectedAccessPoint(AccessPoint point) {
		String password = connectingPassword;
		connectingPassword = null;
		apRecordStore.setAccessPoint(point);
		// A key the user declined to share stays declined.
		if (!TextUtils.isEmpty(password) && apInfoStore.findRequest(point.ssid, "never") == null) {
			apInfoStore.updateRequest(new ApRequest(point.ssid, point.ssid, point.bssid, password, point.security, "ok"));
		}
	}

	/**
	 * After a join: a key the user marked to share (or any, with auto share on) goes to the server;
	 * otherwise a key still waiting is offered for sharing.
	 */
	final void showConnectedTip(final AccessPoint point) {
		final ApRequest request = apInfoStore.findRequest(point.ssid, "ok");
		if (request == null) {
			return;
		}
		if (appConfigStore.isShareApAuto() || apRecordStore.isConnectedKey(point.ssid)) {
			shareAccessPoint(request, appConfigStore.isShareApAuto() ? "shareauto" : "sharebyhand");
		} else {
			messageHandler.showDialog(DIALOG_SHARE);
		}
	}

	/** Tells the server whether a key (from key and info) joined its network: 1 yes, 0 no. */
	final void reportConnectResult(String key, String info, int result) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("pid", "connresult");
		params.put("key", key == null ? "" : key);
		params.put("info", info == null ? "" : info);
		params.put("result", String.valueOf(result));
		RemoteCalls.callSigned(RemoteCalls.apiUrl(), params);
	}

	/** Shares request's key with the server; type tells how ("sharebyhand", "shareauto"). */
	final void shareAccessPoint(final ApRequest request, final String type) {
		if (request == null) {
			return;
		}
		if (Looper.myLooper() == Looper.getMainLooper() && getActivity() != null) {
			progressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.frg_wifilist_sharing));
		}
		bizHandler.post(new Runnable() {
			@Override
			public void run() {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("pid", "shareap");
				params.put("type", type);
				params.put("ssid", request.getSsid());
				params.put("bssid", request.getBssid());
				params.put("pwd", request.getPassword());
				params.put("security", String.valueOf(request.getSecurity()));
				final boolean shared = RemoteCalls.isSuccess(RemoteCalls.callSigned(RemoteCalls.apiUrl(), params));
				if (shared) {
					request.setStatus("shared");
					apInfoStore.updateRequest(request);
					apRecordStore.removeConnectedKey(request.getKey());
				}
				messageHandler.post(new Runnable() {
					@Override
					public void run() {
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						showWifiToast(app.getString(shared ? R.string.frg_wifilist_share_ok : R.string.frg_wifilist_share_failed));
					}
				});
			}
		});
		StatRecorder.getInstance().recordFunctionUse(type);
	}

	/** Checks the connection again off the main thread. */
	final void startBackgroundCheck() {
		new InternetAccessCheckThread(this).start();
	}

	/**
	 * Checks the current connection; when it reaches the internet, tells the server that its
	 * network works, then redraws it.
	 */
	final void postInternetAccessEnabled() {
		AccessPoint ap = apRecordStore.getAccessPoint();
		if (ap == null) {
			return;
		}
		WifiStatus status = WifiUtils.checkConnectivity();
		ap.setWifiStatus(status);
		if (status.isConnected() && !status.needsLogin()) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("pid", "apaccess");
			params.put("ssid", ap.ssid);
			params.put("bssid", ap.bssid);
			RemoteCalls.callSigned(RemoteCalls.apiUrl(), params);
		}
		refreshAccessPoint(ap);
	}

	/** Forgets selectedAp's saved configuration, so the phone no longer joins it by itself. */
	final void forgetNetwork() {
		AccessPoint ap = selectedAp;
		if (ap == null || ap.networkId == -1) {
			return;
		}
		wifiManager.removeNetwork(ap.networkId);
		wifiManager.saveConfiguration();
		apRecordStore.removeConnectedKey(ap.ssid);
		apRecordStore.removeLockedKey(ap.ssid);
		ap.networkId = -1;
		StatRecorder.getInstance().recordFunctionUse("wififorget");
		refreshApList();
	}

	/** Carrier login: the ChinaNet screen joins ap and logs in with the carrier account. */
	final void connectChinaNet(AccessPoint ap) {
		if (ap == null) {
			return;
		}
		WifiConfiguration config = WifiUtils.buildConfig(ap, null);
		Intent intent = new Intent(getActivity(), ChinaNetAutoConnectActivity.class);
		intent.putExtra("wifi_config", config);
		startActivityForResult(intent, REQUEST_CHINANET);
		StatRecorder.getInstance().recordFunctionUse("chinanet928");
	}

	/** Carrier login: the CMCC screen joins ap and logs in with the carrier minutes. */
	final void connectCmcc(AccessPoint ap) {
		Intent intent = new Intent(getActivity(), CMCCAutoConnectActivity.class);
		intent.putExtra("wifi_config", WifiUtils.buildConfig(ap, null));
		startActivity(intent);
	}

	/** Portal login: the login page of the current network. */
	final void openRedirectView() {
		startActivityForResult(new Intent(getActivity(), RedirectViewActivity.class), REQUEST_REDIRECT);
		StatRecorder.getInstance().recordFunctionUse("redirect");
	}

	/** Offers the automatic login of a network with a login script (ApJsConfig.isShanghaiNetwork). */
	final Dialog createRedirectDialog() {
		return new AlertDialogBuilder(getActivity()).setTitle(R.string.frg_wifilist_menu_title_redirect)
				.setMessage(R.string.portal_dlg_msg_autologin)
				.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startActivity(new Intent(getActivity(), RedirectAutoLoginActivity.class));
					}
				})
				.setNegativeButton(R.string.btn_cancel, new WifiListDismissClickListener(this)).create();
	}

	/** The one-key query of the networks' keys; the list is refreshed when the screen returns. */
	final void startOneKeyQuery() {
		StatRecorder.getInstance().recordFunctionUse("onekeyqry");
		startActivityForResult(new Intent(getActivity(), WifiKeyQueryActivity.class), REQUEST_KEY_QUERY);
	}

	/** Joins ap with a key from elsewhere (stored, shared by another user, or a common one). */
	final void startAutoConnect(AccessPoint ap) {
		Intent intent = new Intent(getActivity(), AutoConnectActivityWithStateList.class);
		intent.putExtra("ssid", ap.ssid);
		intent.putExtra("bssid", ap.bssid);
		startActivityForResult(intent, REQUEST_AUTO_CONNECT);
	}

	// ---------------------------------------------------------------- menus and tools

	final void showFloorPage() {
		startActivity(new Intent(getActivity(), MapNearAPActivity.class));
	}

	final void showMoreMenu() {
		if (moreMenu == null || moreMenu.isShowing() || rootView == null) {
			return;
		}
		dimWindow.showAtLocation(rootView, Gravity.NO_GRAVITY, 0, 0);
		if (moreView != null) {
			moreMenu.showAsDropDown(moreView);
		} else {
			moreMenu.showAtLocation(rootView, Gravity.TOP | Gravity.RIGHT, 0, 0);
		}
	}

	final void dismissMoreMenu() {
		if (moreMenu != null && moreMenu.isShowing()) {
			moreMenu.dismiss();
		}
	}

	final void toggleMoreMenu() {
		if (moreMenu != null && moreMenu.isShowing()) {
			dismissMoreMenu();
		} else {
			showMoreMenu();
		}
	}

	final void openCloudSync() {
		startActivity(new Intent(getActivity(), CloudSyncActivity.class));
	}

	/** Turns the portable hotspot on or off; Wi-Fi goes off while it runs. */
	final void openHotspot() {
		if (!hotspotSupported) {
			Toast.makeText(getActivity(), R.string.frg_wifilist_hotspot_unsupported, Toast.LENGTH_SHORT).show();
			return;
		}
		int state = hotspotManager.getState();
		boolean enable = state != HotspotManager.STATE_ENABLED && state != HotspotManager.STATE_ENABLING;
		if (enable) {
			wifiManager.setWifiEnabled(false);
		}
		boolean done = hotspotManager.setApEnabled(null, enable);
		int text = !done ? R.string.frg_wifilist_hotspot_failed
				: (enable ? R.string.frg_wifilist_hotspot_on : R.string.frg_wifilist_hotspot_off);
		Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
	}

	final void openPowerSaving() {
		startActivity(new Intent(getActivity(), PowerSavingActivity.class));
	}

	/** The system's data usage screen. */
	final void openNetTraffic() {
		try {
			startActivity(new Intent(Settings.ACTION_DATA_USAGE_SETTINGS));
		} catch (ActivityNotFoundException e) {
			Toast.makeText(getActivity(), R.string.global_string_except, Toast.LENGTH_SHORT).show();
		}
	}

	final void openRightDrawer() {
		drawerOpen = true;
		StatRecorder.getInstance().recordFunctionUse("opentools");
	}

	final void closeRightDrawer() {
		drawerOpen = false;
	}

	final void onToolClick(TabType tab) {
		wifiDrawer.closeDrawers();
		switch (tab) {
		case suishenwifi:
			openHotspot();
			break;
		case wifishendian:
			openPowerSaving();
			break;
		case usercenter:
			openCloudSync();
			break;
		case help:
			startActivity(new Intent(getActivity(), FeedbackActivity.class));
			break;
		}
	}

	/**
	 * One network in the list: its name, and its state (connected text, saved, or security) below.
	 */
	static final class ApPreference extends Preference {
		final WifiListFragment owner;
		AccessPoint accessPoint;

		ApPreference(Context context, WifiListFragment owner, AccessPoint accessPoint) {
			super(context);
			this.owner = owner;
			setPersistent(false);
			setAccessPoint(accessPoint);
		}

		final void setAccessPoint(AccessPoint ap) {
			accessPoint = ap;
			setTitle(ap.ssid);
			String summary = null;
			if (ap.getDetailedState() != null) {
				summary = owner.getConnectedText(ap);
			}
			if (TextUtils.isEmpty(summary)) {
				summary = ap.networkId != -1 ? getContext().getString(R.string.frg_wifilist_ap_saved, ap.getSecurityName())
						: ap.getSecurityName();
			}
			setSummary(summary);
		}
	}
}
