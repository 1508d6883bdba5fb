package com.prileno.wifilocating.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.prileno.wifilocating.R;
import com.prileno.wifilocating.adwords.RemoteCalls;
import com.prileno.wifilocating.application.GlobalApplication;
import com.prileno.wifilocating.ui.activity.support.AccessPoint;
import com.prileno.wifilocating.ui.activity.support.ApKeyQuery;
import com.prileno.wifilocating.ui.activity.support.ApKeyStore;
import com.prileno.wifilocating.ui.activity.support.ApMagicStat;
import com.prileno.wifilocating.ui.support.AutoConnectDialog;
import com.prileno.wifilocating.ui.support.BaseAction;
import com.prileno.wifilocating.ui.support.ButtonCount;
import com.prileno.wifilocating.ui.support.ButtonType;
import com.prileno.wifilocating.ui.support.ConfirmDialog;
import com.prileno.wifilocating.util.ConnectError;
import com.prileno.wifilocating.util.WifiUtils;
import com.prileno.wifilocating.verificationcode.ServerVerifyCodeDialog;
import com.prileno.wifilocating.wifi.dao.AutoConnect;
import com.prileno.wifilocating.wifi.dao.WifiDBHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Connects to one network with a key from elsewhere: first the key stored for it, then the key
 * another user shared on the server, then (offered) the most common keys. AutoConnectHandler runs
 * the steps on its own thread; ConnectStatusPanel shows them as a list of states. The caller gets
 * the end state as the extra "result" (0 = connected).
 */
public class AutoConnectActivityWithStateList extends ActionBarActivity {
	static final int DIALOG_NEED_DATA = 0;
	static final int DIALOG_NO_KEY = 1;
	static final int DIALOG_WEAK_SIGNAL = 2;
	static final int DIALOG_WEAK_FAILED = 3;
	static final int DIALOG_FALLBACK_TOP10 = 4;
	static final int DIALOG_WIFI_OFF = 5;
	static final int DIALOG_MOBILE_FAILED = 6;
	static final int DIALOG_REFUSED = 7;
	static final int DIALOG_TOP10 = 8;
	static final int DIALOG_VERIFY = 9;
	static final int DIALOG_MOBILE_BYHAND = 10;

	/** A network a flow added and has not joined; cleanupConnection removes it. */
	private static int pendingNetworkId = -1;

	ConnectStatusPanel statusPanel;
	AutoConnectHandler handler;
	private HandlerThread handlerThread;
	AutoConnectDialog progressDialog;
	boolean destroyed;
	private boolean ended;

	WifiManager wifiManager;
	/** The one that asks the supplicant to join the enabled network. */
	WifiManager connector;
	private WifiEventReceiver receiver;
	ApKeyStore apStore;
	ApKeyQuery apQuery;
	final HashMap<String, String> queryParams = new HashMap<String, String>();
	final HashMap<String, AccessPoint> scannedAps = new HashMap<String, AccessPoint>();
	AutoConnect connectStat;
	private final ApMagicStat magicStat = new ApMagicStat();

	AccessPoint accessPoint;
	String ssid;
	String bssid;
	int security;
	int signalLevel;
	int signalDbm;
	int rssiFirst;
	int rssiSecond;
	int rssiThird;
	int rssiFourth;

	String localPassword;
	String netPassword;
	ServerVerifyCodeDialog submitInput;
	/** The code dialog: cancelling it drops the submission. */
	ServerVerifyCodeDialog pendingSubmit;
	String submitValue;

	boolean connecting;
	int connectPhase;
	int connectAttempts;
	ConnectResult connectResult;
	final ArrayList<String> connectEvents = new ArrayList<String>();
	ConnectError lastError;
	int failReason;
	int wifiRestartCount;
	boolean wifiRestarting;
	boolean wifiEnabling;
	private int configuredNetworkId = -1;
	boolean netQueryDone;
	boolean mobileDataOpened;
	boolean ignoreLocalPassword;
	/** The server lets the flow go on after it found no key (RemoteCalls.switchFlag). */
	boolean fallbackEnabled;
	/** The most common keys may be tried: the network takes a key. */
	boolean top10Enabled;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_autoconnect);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle(R.string.act_autoconnect_dlg_title);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeAsUpIndicator(R.drawable.btn_back);

		wifiManager = GlobalApplication.getInstance().getWifiManager();
		connector = wifiManager;
		apStore = new ApKeyStore(this);
		apQuery = new ApKeyQuery(apStore);
		connectStat = new AutoConnect();
		Intent intent = getIntent();
		ssid = WifiUtils.stripQuotes(intent.getStringExtra("ssid"));
		bssid = intent.getStringExtra("bssid");
		if (TextUtils.isEmpty(ssid)) {
			changeState(-11);
			return;
		}
		java.util.List<ScanResult> results = wifiManager.getScanResults();
		for (int i = 0; results != null && i < results.size(); i++) {
			ScanResult result = results.get(i);
			if (TextUtils.isEmpty(result.SSID)) {
				continue;
			}
			AccessPoint ap = new AccessPoint(this, result);
			scannedAps.put(WifiUtils.stripQuotes(ap.ssid), ap);
			if (ssid.equals(ap.ssid) && (bssid == null || bssid.equalsIgnoreCase(ap.bssid))) {
				accessPoint = ap;
			}
		}
		if (accessPoint == null) {
			// out of the scan now: the caller's word for it, with no signal
			ScanResult result = new ScanResult();
			result.SSID = ssid;
			result.BSSID = bssid;
			result.capabilities = intent.getStringExtra("capabilities");
			result.level = intent.getIntExtra("rssi", -100);
			accessPoint = new AccessPoint(this, result);
		}
		bssid = accessPoint.bssid;
		security = accessPoint.security;
		signalDbm = accessPoint.rssi;
		rssiFirst = accessPoint.rssi;
		signalLevel = accessPoint.getSignalLevel();
		top10Enabled = security == 1 || security == 2;
		((TextView) findViewById(R.id.act_autoconnect_target)).setText(getString(R.string.act_autoconnect_target, ssid));

		statusPanel = new ConnectStatusPanel(this);
		handlerThread = new HandlerThread("autoconnect");
		handlerThread.start();
		handler = new AutoConnectHandler(this, handlerThread.getLooper());
		receiver = new WifiEventReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
		filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
		registerReceiver(receiver, filter);
		connectStat.setAutoconnTime("" + System.currentTimeMillis());
		connectStat.setAutoconnSsid(ssid);
		connectStat.setAutoconnBssid(bssid);
		connectStat.setAutoconnDbm("" + signalDbm);
		handler.sendEmptyMessage(0);
	}

	@Override
	protected void onDestroy() {
		destroyed = true;
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		if (handlerThread != null) {
			handler.removeCallbacksAndMessages(null);
			handlerThread.quit();
		}
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (statusPanel != null) {
			statusPanel.post(new ConnectionCleanupRunnable(this));
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			changeState(-9);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		changeState(-9);
	}

	// ---------------------------------------------------------------- Wi-Fi

	/** Turns Wi-Fi on when it is off and waits up to 5 s for it; runs on the flow's thread. */
	final void enableWifi() {
		if (wifiManager.isWifiEnabled()) {
			return;
		}
		wifiEnabling = true;
		wifiManager.setWifiEnabled(true);
		for (int i = 0; i < 10 && !wifiManager.isWifiEnabled(); i++) {
			SystemClock.sleep(500L);
		}
		wifiEnabling = false;
	}

	/** Turns Wi-Fi off and on again; WIFI_STATE_CHANGED (enabled) ends wifiRestarting. */
	final void restartWifi() {
		wifiRestarting = true;
		wifiManager.setWifiEnabled(false);
		wifiManager.setWifiEnabled(true);
		if (wifiManager.isWifiEnabled()) {
			wifiRestarting = false;
		}
	}

	/** Only a flow the user has left stops retrying. */
	final boolean shouldSkipRetry() {
		return destroyed || ended;
	}

	/**
	 * Starts joining ap with password: ERROR_PWD when the key cannot be one for its security,
	 * WIFI_ABNORMAL when Wi-Fi refuses the network, SUCCESS once the join is under way.
	 */
	final ConnectResult connectWithPassword(AccessPoint ap, String password) {
		if (!wifiManager.isWifiEnabled()) {
			return ConnectResult.WIFI_ABNORMAL;
		}
		if ((ap.security == 1 && TextUtils.isEmpty(password))
				|| (ap.security == 2 && (password == null || password.length() < 8 || password.length() > 64))) {
			return ConnectResult.ERROR_PWD;
		}
		removeConfiguredNetwork();
		WifiConfiguration config = WifiUtils.buildConfig(ap, password);
		if (config == null) {
			return ConnectResult.WIFI_ABNORMAL;
		}
		int networkId = ap.networkId == -1 ? wifiManager.addNetwork(config) : wifiManager.updateNetwork(config);
		if (networkId == -1) {
			return ConnectResult.WIFI_ABNORMAL;
		}
		if (ap.networkId == -1) {
			configuredNetworkId = networkId;
			pendingNetworkId = networkId;
		}
		if (!wifiManager.enableNetwork(networkId, true)) {
			return ConnectResult.WIFI_ABNORMAL;
		}
		wifiManager.saveConfiguration();
		handler.post(new ReconnectRunnable(this));
		return ConnectResult.SUCCESS;
	}

	/** Drops the network this flow added for a key that did not join. */
	final void removeConfiguredNetwork() {
		if (configuredNetworkId != -1) {
			wifiManager.removeNetwork(configuredNetworkId);
			wifiManager.saveConfiguration();
			if (pendingNetworkId == configuredNetworkId) {
				pendingNetworkId = -1;
			}
			configuredNetworkId = -1;
		}
	}

	final void cancelConnect() {
		connecting = false;
		wifiManager.disconnect();
	}

	/** The link came up with the key and dropped again. */
	final void onConnectLost() {
		failReason = -5;
	}

	/** Tells the server that the key it gave for the network did not join it. */
	final void reportWrongPassword(Context context, String ssid, String bssid, int security, int level) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("pid", "connresult");
		params.put("key", ssid);
		params.put("info", "");
		params.put("result", "0");
		params.put("ssid", ssid);
		params.put("bssid", bssid);
		params.put("security", String.valueOf(security));
		params.put("level", String.valueOf(level));
		RemoteCalls.callSigned(RemoteCalls.apiUrl(), params);
	}

	static void handleWifiEvent(AutoConnectActivityWithStateList activity, Intent intent) {
		String action = intent.getAction();
		if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
			if (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1) == WifiManager.WIFI_STATE_ENABLED) {
				activity.wifiRestarting = false;
			}
		} else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
			NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
			WifiInfo wifiInfo = activity.wifiManager.getConnectionInfo();
			if (activity.connecting && info != null && info.getDetailedState() == NetworkInfo.DetailedState.CONNECTED
					&& wifiInfo != null && activity.ssid.equals(WifiUtils.stripQuotes(wifiInfo.getSSID()))) {
				activity.onConnected();
			}
		} else if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(action)) {
			if (activity.connecting
					&& intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, 0) == WifiManager.ERROR_AUTHENTICATING) {
				activity.connectResult = ConnectResult.ERROR_PWD;
				activity.handler.sendEmptyMessage(23);
			}
		} else if (WifiManager.RSSI_CHANGED_ACTION.equals(action)) {
			activity.rssiFourth = activity.rssiThird;
			activity.rssiThird = activity.rssiSecond;
			activity.rssiSecond = intent.getIntExtra(WifiManager.EXTRA_NEW_RSSI, 0);
		}
	}

	private void onConnected() {
		connecting = false;
		handler.removeMessages(24);
		if (pendingNetworkId == configuredNetworkId) {
			pendingNetworkId = -1;
		}
		configuredNetworkId = -1;
		magicStat.recordStatAsync(bssid, ssid, true, "");
		if (connectPhase == 1) {
			connectStat.setLconn1resultStatus("1");
			handler.sendEmptyMessage(5);
		} else {
			connectStat.setNconn1resultStatus("1");
			handler.sendEmptyMessage(18);
		}
	}

	/** Removes the network that a flow added and never joined. */
	static void cleanupConnection() {
		if (pendingNetworkId != -1) {
			WifiManager manager = GlobalApplication.getInstance().getWifiManager();
			manager.removeNetwork(pendingNetworkId);
			manager.saveConfiguration();
			pendingNetworkId = -1;
		}
	}

	// ---------------------------------------------------------------- steps of the flow

	/** The target as the flow starts on it. */
	final void recordTarget() {
		connectStat.setLconn1resultSsid(ssid);
		connectStat.setLconn1resultBssid(bssid);
	}

	final void startConnecting() {
		connecting = true;
	}

	final void enterLocalPhase() {
		connectPhase = 1;
	}

	final void recordLocalAttempt() {
		connectStat.setLconn1resultDbm("" + signalDbm);
		connectStat.setLconn1resultTime("" + System.currentTimeMillis());
	}

	/** The stored key is done with; the next phase counts its attempts from zero. */
	final void endLocalPhase() {
		connecting = false;
		handler.removeMessages(24);
		connectAttempts = 0;
	}

	final void endNetPhase() {
		connecting = false;
		handler.removeMessages(24);
		connectAttempts = 0;
	}

	/** No key joined the network: the fallback offers, or the end. */
	final void failConnect() {
		handler.obtainMessage(21).sendToTarget();
	}

	final void markNetQuery() {
		netQueryDone = true;
	}

	final void recordMobileWait() {
		connectStat.setFixnetTime("" + System.currentTimeMillis());
		connectStat.setFixnetResult(WifiUtils.isMobileConnected() ? "1" : "0");
	}

	/** The server wants the code of its image before it answers. */
	final void askVerifyCode() {
		statusPanel.dismissProgress();
		statusPanel.showDialog(DIALOG_VERIFY);
	}

	/** The query was answered: a code typed for it is used up. */
	final void clearVerifyCode() {
		submitValue = null;
		queryParams.remove("code");
	}

	/** Joins with the key the server gave (phase 2). */
	final void connectWithNetPassword() {
		enableWifi();
		connectResult = connectWithPassword(accessPoint, netPassword);
		if (connectResult == ConnectResult.SUCCESS) {
			connecting = true;
			connectPhase = 2;
			connectAttempts += 1;
			connectStat.setNconn1resultTime("" + System.currentTimeMillis());
			handler.removeMessages(24);
			handler.sendMessageDelayed(handler.obtainMessage(24, connectPhase, connectAttempts), 12000L);
		} else {
			removeConfiguredNetwork();
			handler.obtainMessage(19).sendToTarget();
		}
	}

	final void removeTimeout() {
		handler.removeMessages(24);
	}

	/** One failed attempt of ssid is kept for the connection statistics. */
	final void recordAttempt(String ssid, String bssid) {
		magicStat.recordStatAsync(bssid, ssid, false, "" + failReason);
	}

	final void recordLocalRetry() {
		connectStat.setLconn1resultStatus("0");
	}

	final void recordLocalFailed() {
		connectStat.setLconn2resultStatus("0");
		connectStat.setLconn2resultTime("" + System.currentTimeMillis());
	}

	final void recordNetRetry() {
		connectStat.setNconn1resultStatus("0");
	}

	final void recordNetFailed() {
		connectStat.setNconn2resultStatus("0");
		connectStat.setNconn2resultTime("" + System.currentTimeMillis());
	}

	// ---------------------------------------------------------------- the end

	/** The flow ended with status: connected (0), or a failure that may be explained first. */
	final void onResult(final int status) {
		runOnUiThread(() -> {
			if (destroyed || ended) {
				return;
			}
			if (status == -8 && failReason == -3) {
				showDialog(DIALOG_WEAK_FAILED);
			} else if (status == -10) {
				showDialog(DIALOG_WIFI_OFF);
			} else if (status == -2) {
				showDialog(DIALOG_MOBILE_FAILED);
			} else if (status == -16) {
				showDialog(DIALOG_REFUSED);
			} else {
				changeState(status);
			}
		});
	}

	/** Ends the flow with state and hands it to the caller. */
	final void changeState(int state) {
		if (ended) {
			return;
		}
		ended = true;
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		if (connecting) {
			cancelConnect();
		}
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (connectStat != null) {
			connectStat.setConnResult("" + state);
			WifiDBHelper db = OpenHelperManager.getHelper(this, WifiDBHelper.class);
			try {
				db.getAutoConnectDao().createOrUpdate(connectStat);
			} catch (Exception e) {
			} finally {
				OpenHelperManager.releaseHelper();
			}
		}
		magicStat.flushAsync();
		Intent data = new Intent();
		data.putExtra("result", state);
		setResult(RESULT_OK, data);
		finish();
	}

	private ConfirmDialog confirm(int message, int okText, BaseAction callback, boolean cancel) {
		ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.setTitleRes(R.string.act_autoconnect_dlg_title).setMessage(getString(message, ssid))
				.setButtonCount(cancel ? ButtonCount.two : ButtonCount.one)
				.setButtonTextRes(ButtonType.ok, okText).setCallback(callback);
		return dialog;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case DIALOG_NEED_DATA:
			dialog = confirm(R.string.act_autoconnect_dlg_need_data, R.string.act_autoconnect_btn_open_mobile,
					new ConnectStatusCallback(this), true);
			dialog.setOnCancelListener(new ConnectCancelListener(this));
			return dialog;
		case DIALOG_NO_KEY:
			dialog = confirm(R.string.act_autoconnect_dlg_no_key, R.string.btn_ok, new RetryDecisionCallback(this), false);
			dialog.setOnKeyListener(new BackKeyDismissListener(this));
			return dialog;
		case DIALOG_WEAK_SIGNAL:
			dialog = confirm(R.string.act_autoconnect_dlg_weak_signal, R.string.act_autoconnect_btn_detect,
					new SignalDetectorCallback(this), true);
			((ConfirmDialog) dialog).setButtonTextRes(ButtonType.cancel, R.string.act_autoconnect_btn_connect_anyway);
			dialog.setOnKeyListener(new BackKeyExitListener(this));
			return dialog;
		case DIALOG_WEAK_FAILED:
			dialog = confirm(R.string.act_autoconnect_dlg_weak_failed, R.string.act_autoconnect_btn_detect,
					new SignalDetectorLaunchCallback(this), true);
			dialog.setOnKeyListener(new BackKeyCancelListener(this));
			return dialog;
		case DIALOG_FALLBACK_TOP10:
			dialog = confirm(R.string.act_autoconnect_dlg_fallback_top10, R.string.act_autoconnect_btn_top10,
					new ConnectRetryCallback(this), true);
			dialog.setOnKeyListener(new BackKeyRetryListener(this));
			return dialog;
		case DIALOG_TOP10:
			dialog = confirm(R.string.act_autoconnect_dlg_top10, R.string.act_autoconnect_btn_top10,
					new ConnectRetryDialogCallback(this), true);
			dialog.setOnKeyListener(new BackKeyDismissListener(this));
			return dialog;
		case DIALOG_WIFI_OFF:
			dialog = confirm(R.string.act_autoconnect_dlg_wifi_off, R.string.btn_ok, new RejectCallback(this), false);
			dialog.setOnKeyListener(new BackKeyCancelListener(this));
			return dialog;
		case DIALOG_MOBILE_FAILED:
			dialog = confirm(R.string.act_autoconnect_dlg_mobile_failed, R.string.btn_ok, new TimeoutCallback(this), false);
			dialog.setOnKeyListener(new BackKeyCancelListener(this));
			return dialog;
		case DIALOG_REFUSED:
			dialog = confirm(R.string.act_autoconnect_dlg_refused, R.string.btn_ok, new FailureCallback(this), false);
			dialog.setOnKeyListener(new BackKeyCancelListener(this));
			return dialog;
		case DIALOG_VERIFY:
			ServerVerifyCodeDialog verify = new ServerVerifyCodeDialog(this);
			verify.setTitle(R.string.act_wifikey_verify_title);
			verify.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.act_wifikey_btn_submit), new SubmitClickListener(this));
			verify.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.act_wifikey_btn_login), new LoginGuardClickListener(this));
			verify.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.btn_cancel), new CancelClickListener(this));
			verify.setOnCancelListener(new CancelDismissListener(this));
			submitInput = verify;
			pendingSubmit = verify;
			return verify;
		case DIALOG_MOBILE_BYHAND:
			return new AlertDialog.Builder(this).setTitle(R.string.frg_wifilist_dlg_title_need_enable_mobile_net_byhand)
					.setMessage(R.string.frg_wifilist_dlg_msg_need_enable_mobile_net_byhand)
					.setPositiveButton(R.string.btn_ok, new ExitClickListener(this)).setCancelable(false).create();
		default:
			return super.onCreateDialog(id);
		}
	}
}
