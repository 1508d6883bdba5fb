package com.b.a.a.api;

import android.app.Application;

import com.b.a.a.manager.WifiConnectionManager;
import com.b.a.a.manager.WlanManager;
import com.b.a.a.session.TrafficSession;
import com.b.a.a.storage.StorageManager;
import com.dravitra.auth.core.net.ApiClient;
import com.dravitra.connection.LoginManager;
import com.dravitra.connection.LoginType;

/**
 * Public face of the portal SDK. Every call runs on the WlanManager worker thread and answers on
 * the main thread.
 */
public final class WlanSdk {
	private WlanSdk() {
	}

	/**
	 * Starts the hotspot watcher and opens the vendor server session; on success it fetches the
	 * account data and restores a saved session of the same SSID.
	 */
	public static void register(Application app, final PlanType planType, String appKey,
			StateCallback stateCallback, final ResultCallback callback) {
		final WlanManager manager = WlanManager.getInstance();
		manager.init(app, planType, appKey, stateCallback);
		WlanManager.getWorkerHandler().post(new Runnable() {
			public void run() {
				manager.startWatching();
				ResultCode result = ApiClient.getInstance().negotiate(planType.ordinal(), false);
				if (result == ResultCode.Success) {
					if (ApiClient.getInstance().requestData() == ResultCode.Success) {
						StorageManager.getInstance().putBoolean("hasData", true);
					}
					TrafficSession.getInstance().restoreSession(false);
				}
				manager.setRegistered(result == ResultCode.Success);
				deliver(callback, result);
			}
		});
	}

	/**
	 * Logs in on the carrier hotspot and starts a session limited to the given seconds. Uses the
	 * fetched account data when there is some, else asks the server for an account.
	 */
	public static void login(final int seconds, final ResultCallback callback) {
		WlanManager.getWorkerHandler().post(new Runnable() {
			public void run() {
				WlanManager manager = WlanManager.getInstance();
				ResultCode result;
				if (!manager.isRegistered()) {
					result = ResultCode.RequireRegister;
				} else if (!WifiConnectionManager.getInstance().isConnected()) {
					result = ResultCode.NetworkBad;
				} else if (LoginManager.isOnline()) {
					result = ResultCode.AlreadyLogin;
				} else {
					if (StorageManager.getInstance().getBoolean("hasData")) {
						result = LoginManager.getInstance().login(LoginType.GuideType);
					} else {
						result = ApiClient.getInstance().requestAccount();
						if (result == ResultCode.Success) {
							result = LoginManager.getInstance().login(LoginType.NormalType);
						}
					}
					if (result == ResultCode.Success) {
						TrafficSession.getInstance().startSession(seconds, 0);
					}
				}
				manager.setLastResult(result);
				deliver(callback, result);
			}
		});
	}

	public static void logout(final ResultCallback callback) {
		WlanManager.getWorkerHandler().post(new Runnable() {
			public void run() {
				deliver(callback, WlanManager.getInstance().logout());
			}
		});
	}

	public static void release() {
		WlanManager.getInstance().release();
	}

	/** Null until a register has succeeded. */
	public static StatusInfo getStatus() {
		if (!WlanManager.getInstance().isRegistered()) {
			return null;
		}
		return TrafficSession.getInstance().getSessionInfo();
	}

	private static void deliver(final ResultCallback callback, final ResultCode result) {
		if (callback != null) {
			WlanManager.getInstance().getMainHandler().post(new Runnable() {
				public void run() {
					callback.onResult(result);
				}
			});
		}
	}
}
