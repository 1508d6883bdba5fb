package com.prileno.wifilocating.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.adwords.RemoteCalls;
import com.prileno.wifilocating.application.GlobalApplication;
import com.prileno.wifilocating.ui.activity.support.AccessPoint;
import com.prileno.wifilocating.ui.activity.support.ApKeyStore;
import com.prileno.wifilocating.verificationcode.ServerVerifyCodeDialog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The one-key query: asks the server (pid "qryapwd") for the shared keys of the networks in range
 * and keeps each key found in the key store, where "Connect with shared key" finds it.
 * The result ("count", keys saved) goes back to the caller with RESULT_OK.
 */
public class WifiKeyQueryActivity extends Activity implements Handler.Callback {
	static final int DIALOG_ERROR = 9;
	static final int DIALOG_VERIFY = 10;
	static final int DIALOG_RESULT = 11;

	Intent intent;
	AnimationDrawable statusView;
	ServerVerifyCodeDialog verificationDialog;
	final Handler messageHandler = new Handler(this);
	private WifiManager wifiManager;
	private final ArrayList<ScanResult> localAps = new ArrayList<ScanResult>();
	private String verifyCode = "";
	private int found;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_wifikey_query);
		intent = new Intent();
		wifiManager = GlobalApplication.getInstance().getWifiManager();
		statusView = (AnimationDrawable) ((ImageView) findViewById(R.id.act_wifikey_status)).getDrawable();
		refreshLocalKeys();
		queryAndFinish();
	}

	/** Takes the networks now in range as the ones to query. */
	final void refreshLocalKeys() {
		localAps.clear();
		List<ScanResult> results = wifiManager.getScanResults();
		if (results != null) {
			for (ScanResult result : results) {
				if (result.SSID != null && result.SSID.length() > 0) {
					localAps.add(result);
				}
			}
		}
	}

	/** Queries on its own thread; the result dialog ends the screen. */
	final void queryAndFinish() {
		statusView.start();
		new WifiKeyQueryThread(this).start();
	}

	/** The code typed in the verification dialog goes with a new query. */
	final void submitActivation() {
		verifyCode = verificationDialog.getInputCode();
		queryAndFinish();
	}

	/** Runs on WifiKeyQueryThread. */
	final void startQuery() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("pid", "qryapwd");
		JSONArray aps = new JSONArray();
		try {
			for (ScanResult result : localAps) {
				aps.put(new JSONObject().put("ssid", result.SSID).put("bssid", result.BSSID));
			}
		} catch (Exception e) {
		}
		params.put("aps", aps.toString());
		if (verifyCode.length() > 0) {
			params.put("code", verifyCode);
		}
		JSONObject json = RemoteCalls.callSigned(RemoteCalls.apiUrl(), params);
		if (json != null && RemoteCalls.errorCode == RemoteCalls.defaultErrorCode) {
			messageHandler.sendEmptyMessage(DIALOG_VERIFY);
			return;
		}
		if (!RemoteCalls.isSuccess(json)) {
			messageHandler.post(new ShowErrorDialogTask(this));
			return;
		}
		found = saveKeys(json.optJSONArray("aps"));
		intent.putExtra("count", found);
		messageHandler.sendEmptyMessage(DIALOG_RESULT);
		if (found > 0) {
			messageHandler.post(new WifiKeyRetryTask(this));
		}
	}

	/** Keeps each key found for a network in range; returns how many were kept. */
	private int saveKeys(JSONArray keys) {
		int saved = 0;
		for (int i = 0; keys != null && i < keys.length(); i++) {
			JSONObject key = keys.optJSONObject(i);
			if (key == null || key.optString("pwd").length() == 0) {
				continue;
			}
			for (ScanResult result : localAps) {
				if (!result.SSID.equals(key.optString("ssid")) || (key.optString("bssid").length() > 0
						&& !key.optString("bssid").equalsIgnoreCase(result.BSSID))) {
					continue;
				}
				AccessPoint ap = new AccessPoint(this, result);
				new ApKeyStore(this).putPassword(ap.ssid, ap.bssid, ap.security, key.optString("pwd"));
				saved++;
				break;
			}
		}
		return saved;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (!isFinishing()) {
			showDialog(msg.what);
		}
		return true;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DIALOG_ERROR:
			// -9998/-9999 come with the server's own message for the user
			AlertDialog error = new AlertDialog.Builder(this).setTitle(R.string.global_dialog_title_remind)
					.setMessage(RemoteCalls.hasError ? RemoteCalls.errorMessage : getString(R.string.act_wifikey_query_failed))
					.setPositiveButton(R.string.frg_wifilist_dlg_btn_retry, new ConfirmQueryListener(this))
					.setNegativeButton(R.string.btn_cancel, new CancelDialogListener(this)).create();
			error.setOnCancelListener(new WifiKeyFinishOnCancelListener(this));
			return error;
		case DIALOG_VERIFY:
			verificationDialog = new ServerVerifyCodeDialog(this);
			verificationDialog.setTitle(R.string.act_wifikey_verify_title);
			verificationDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.act_wifikey_btn_submit), new WifiKeySubmitListener(this));
			verificationDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.act_wifikey_btn_login), new OpenLoginGuardListener(this));
			verificationDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.act_wifikey_btn_exit), new ExitConfirmListener(this));
			verificationDialog.setOnCancelListener(new WifiKeyExitOnCancelListener(this));
			return verificationDialog;
		case DIALOG_RESULT:
			AlertDialog result = new AlertDialog.Builder(this).setTitle(R.string.global_dialog_title_remind)
					.setMessage("").setPositiveButton(R.string.btn_ok, new ExitOnClickListener(this)).create();
			result.setOnCancelListener(new WifiKeyFinishOnCancelListener(this));
			return result;
		}
		return super.onCreateDialog(id);
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		statusView.stop();
		if (id == DIALOG_RESULT) {
			setResult(RESULT_OK, intent);
			((AlertDialog) dialog).setMessage(found > 0 ? getString(R.string.act_wifikey_result, found)
					: getString(R.string.act_wifiscanresult_find_apinfo_online_empty));
		}
	}

	/** The user declined the new-user tip: the query no longer repeats it. */
	public static void markTipDismissed() {
		GlobalApplication.getInstance().getAppPreferences().setExtra("wifikey_tip", "off");
	}

	/** After keys were saved, repeats the new-user tip (one tap connects) unless it was declined. */
	static void showWifiTip() {
		GlobalApplication app = GlobalApplication.getInstance();
		if (!"off".equals(app.getAppPreferences().getExt("wifikey_tip"))) {
			app.showToast(app.getString(R.string.frg_wifilist_dlg_msg_newuser_tip));
		}
	}
}
