package com.b.a.a.manager;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.provider.Settings;

import com.b.a.a.api.AccessPointState;
import com.b.a.a.api.PlanType;
import com.b.a.a.api.ResultCode;
import com.b.a.a.api.StateCallback;
import com.b.a.a.api.StatusInfo;
import com.b.a.a.session.TrafficSession;
import com.dravitra.auth.core.net.ApiClient;
import com.dravitra.connection.LoginManager;
import com.dravitra.sdk.core.util.StatsReporter;

/**
 * SDK core singleton: the app context and key given at register, the worker thread every SDK job
 * runs on, the hotspot state and the last login result.
 */
public class WlanManager {
	private static final String VERSION = "1.0";
	private static volatile WlanManager instance = null;

	private final Handler workerHandler;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private Context context = null;
	private String appKey = null;
	private PlanType planType = PlanType.TimePlan;
	private StateCallback stateCallback = null;
	private String userName = null;
	private AccessPointState state = AccessPointState.Initialize;
	private ResultCode lastResult = null;
	private boolean registered = false;
	private boolean watching = false;

	private WlanManager() {
		HandlerThread worker = new HandlerThread("WLANSDK");
		worker.start();
		workerHandler = new Handler(worker.getLooper());
	}

	public static WlanManager getInstance() {
		if (instance == null) {
			synchronized (WlanManager.class) {
				if (instance == null) {
					instance = new WlanManager();
				}
			}
		}
		return instance;
	}

	/** Keeps what register was given; the state callback is replaced by each register. */
	public final synchronized void init(Context context, PlanType planType, String appKey,
			StateCallback callback) {
		this.context = context.getApplicationContext();
		this.planType = planType;
		this.appKey = appKey;
		this.stateCallback = callback;
	}

	/** Starts the hotspot watcher once; release() stops it. */
	public final synchronized void startWatching() {
		if (!watching) {
			watching = true;
			WifiConnectionManager.getInstance().start();
		}
	}

	public final synchronized void release() {
		if (watching) {
			watching = false;
			WifiConnectionManager.getInstance().stop();
		}
		stateCallback = null;
		registered = false;
	}

	public final Context getContext() {
		return context;
	}

	public static Handler getWorkerHandler() {
		return getInstance().workerHandler;
	}

	public final Handler getMainHandler() {
		return mainHandler;
	}

	/** The carrier SSID the device is on, which picks the login engine and carrier id. */
	public final String getGateway() {
		return WifiConnectionManager.getInstance().getSsid();
	}

	public final String getAppKey() {
		return appKey;
	}

	public final String getPackageName() {
		return context == null ? "" : context.getPackageName();
	}

	public final String getUuid() {
		return context == null ? "" : Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}

	public final String getLocalIp() {
		return WifiConnectionManager.getInstance().getIpAddress();
	}

	public final PlanType getPlanType() {
		return planType;
	}

	/** The portal's AC name, taken from the CMCC login form. */
	public final void setUserName(String userName) {
		this.userName = userName;
	}

	public final String getUserName() {
		return userName;
	}

	/** Stores the state and tells the registered StateCallback on the main thread when it changes. */
	public final void setState(final AccessPointState newState) {
		if (newState == state) {
			return;
		}
		state = newState;
		final StateCallback callback = stateCallback;
		if (callback != null) {
			mainHandler.post(new Runnable() {
				public void run() {
					callback.onStateChanged(newState);
				}
			});
		}
	}

	public final AccessPointState getState() {
		return state;
	}

	public final void setRegistered(boolean registered) {
		this.registered = registered;
	}

	public final boolean isRegistered() {
		return registered;
	}

	public final void setLastResult(ResultCode result) {
		lastResult = result;
	}

	public final ResultCode getLastResult() {
		return lastResult;
	}

	public final String getVersion() {
		return VERSION;
	}

	/**
	 * Logs out of the portal; on success it tells the vendor server, reports the session and ends
	 * it. Runs on the worker thread.
	 */
	public final ResultCode logout() {
		ResultCode result = LoginManager.logout();
		if (result == ResultCode.Success) {
			TrafficSession session = TrafficSession.getInstance();
			StatusInfo info = session.getSessionInfo();
			ApiClient.getInstance().requestLogout();
			StatsReporter.getInstance().reportSession(info.startTime.toMillis(true), result,
					System.currentTimeMillis(), info.elapsedSeconds, info.consumedFlow);
			session.stopSession();
		}
		return result;
	}
}
