/*
 * Tracks one metered Wi-Fi session as a lazily created singleton. Starting records the start time
 * and the device's total received plus sent bytes, saves them with the limits and SSID to an
 * encrypted file, and posts a SessionChecker on the worker handler. The checker and
 * ConnectionRetry read and change the package-visible fields directly. Pause and resume mark the
 * session as waiting for the network, restore rebuilds the fields from the saved file, and stop or
 * interrupt cancel the checker and delete the file.
 */
package com.b.a.a.session;

import android.net.TrafficStats;
import android.os.Handler;
import android.text.format.Time;
import android.util.Log;

import com.b.a.a.api.AccessPointState;
import com.b.a.a.api.ResultCode;
import com.b.a.a.api.StatusInfo;
import com.dravitra.sdk.core.crypto.CryptoUtil;
import com.dravitra.sdk.core.util.StatsReporter;
import com.b.a.a.manager.WifiConnectionManager;
import com.b.a.a.manager.WlanManager;
import com.b.a.a.storage.StorageManager;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class TrafficSession
{
	private static volatile TrafficSession instance = null;
	long flowLimit;
	private Time startTime;
	private long startFlow;
	private String lastSsid = null;
	Handler handler = null;
	boolean active = false;
	long timeLimit;
	boolean paused = false;
	boolean checkScheduled = false;
	Time lastPause = null;
	// encoded name of the saved session file
	private static final byte[] storageKey = { -19, 82, -50, -16, 7, 22, 58, 83 };
	/**
	 * One shared checker instance, so that removeCallbacks can cancel exactly what was posted.
	 */
	Runnable checkTask = new SessionChecker(this);

	private TrafficSession()
	{
		WlanManager.getInstance();
		handler = WlanManager.getWorkerHandler();
		active = false;
		startTime = new Time();
		lastPause = new Time();
	}

	/**
	 * Whole seconds from t to now; the millisecond conversion truncates, so 1999 ms gives 1, and a
	 * t in the future gives a negative result.
	 */
	public static long secondsSince(Time t)
	{
		Time now = new Time();
		now.setToNow();

		long start = t.toMillis(true);
		long end = now.toMillis(true);

		long duration = end - start;
		return (long) Math.ceil(TimeUnit.MILLISECONDS.toSeconds(duration));
	}

	public static TrafficSession getInstance()
	{
		if (instance == null)
		{
			synchronized (TrafficSession.class)
			{
				if (instance == null)
				{
					instance = new TrafficSession();
				}
			}
		}

		return instance;
	}

	/**
	 * Only updates an existing session file and keeps its other keys; with no file nothing is
	 * written, and any read or parse failure is ignored.
	 */
	public static void saveUsage(long time, long usage)
	{
		try
		{
			if (hasSavedSession())
			{
				byte[] saved = StorageManager.getInstance().readEncryptedFile(
						CryptoUtil.decodeString(storageKey));
				JSONObject json = new JSONObject(new String(saved));
				json.put("TimeConsumed", time);
				json.put("FlowConsumed", usage);
				StorageManager.getInstance().saveFile(CryptoUtil.decodeString(storageKey),
						json.toString().getBytes());
			}
		}
		catch (Exception e)
		{
			if (null != e.getMessage())
			{
				e.getMessage();
			}
		}
	}

	private static boolean hasSavedSession()
	{
		return StorageManager.getInstance().hasFileWithPrefix(
				CryptoUtil.decodeString(storageKey));
	}

	private static void clearSavedSession()
	{
		try
		{
			StorageManager.getInstance().deleteFile(CryptoUtil.decodeString(storageKey));
		}
		catch (Exception e)
		{
			if (null != e.getMessage())
			{
				e.getMessage();
			}
		}
	}

	/**
	 * The flow baseline counts all device traffic in both directions, so consumed flow includes
	 * traffic from every app.
	 */
	public final void startSession(int timeLimit, int flowLimit)
	{
		Log.i("WLANSDK", "startSession");
		this.timeLimit = timeLimit;
		this.flowLimit = flowLimit;
		active = true;
		startTime.setToNow();
		startFlow = TrafficStats.getTotalRxBytes()
				+ TrafficStats.getTotalTxBytes();

		try
		{
			JSONObject json = new JSONObject();
			json.put("InProgress", "True");
			json.put("TimeLimit", this.timeLimit);
			json.put("FlowLimit", this.flowLimit);
			json.put("StartTime", startTime.toMillis(true));
			json.put("StartFlow", startFlow);
			json.put("SSID", WifiConnectionManager.getInstance().getSsid());
			StorageManager.getInstance().saveFile(CryptoUtil.decodeString(storageKey),
					json.toString().getBytes());
		}
		catch (Exception e)
		{
			if (null != e.getMessage())
			{
				e.getMessage();
			}
		}
		// The first check runs 180 seconds after the start.
		handler.postDelayed(this.checkTask, 180000L);
	}

	/**
	 * Returns true only when a saved file younger than 900000 ms (15 minutes, by modification
	 * time) exists and either newSsid is set or its SSID equals the current one; a stale file is
	 * deleted instead.
	 */
	public final boolean restoreSession(boolean newSsid)
	{
		boolean res = false;
		try
		{
			if (hasSavedSession())
			{
				if (StorageManager.getInstance().isFileExpired(
						CryptoUtil.decodeString(storageKey), 900000L))
				{
					clearSavedSession();
				}
				else
				{
					byte[] saved = StorageManager.getInstance().readEncryptedFile(
							CryptoUtil.decodeString(storageKey));
					JSONObject json = new JSONObject(new String(saved));
					if ((newSsid)
							|| (json.getString("SSID").equals(WifiConnectionManager
									.getInstance().getSsid())))
					{
						startTime = new Time();
						lastPause = new Time();
						lastPause.setToNow();
						startFlow = json.getLong("StartFlow");
						startTime.set(json.getLong("StartTime"));
						timeLimit = json.getLong("TimeLimit");
						flowLimit = json.getLong("FlowLimit");

						// Avoids posting a second copy of checkTask while one is pending.
						if (!checkScheduled)
						{
							handler.postDelayed(checkTask, 180000L);
						}
						active = true;
						// On a new SSID the session restores as paused with lastPause set to now,
						// so the checker interrupts it 900 seconds later unless it is resumed
						// first.
						paused = newSsid;
						lastSsid = (newSsid ? json.getString("SSID") : null);

						res = true;
					}
				}
			}
		}
		catch (Exception e1)
		{
			if (null != e1.getMessage())
			{
				e1.getMessage();
			}
		}
		return res;
	}

	public final void stopSession()
	{
		Log.i("WLANSDK", "stopSession");
		active = false;
		checkScheduled = false;

		handler.removeCallbacks(this.checkTask);
		clearSavedSession();

		WlanManager.getInstance().setState(AccessPointState.Offline);
	}

	public final boolean isActive()
	{
		return active;
	}

	/**
	 * stopSession runs first and clears active, so a second call does nothing; the session is then
	 * reported as broken using the start time, which is still set.
	 */
	public final void interruptSession()
	{
		if (active)
		{
			Log.i("WLANSDK", "interruptSession");
			stopSession();
			long endTime = System.currentTimeMillis();
			StatsReporter.getInstance().reportSession(
					startTime.toMillis(true), ResultCode.Break, endTime,
					getElapsedSeconds(), getConsumedFlow());
			StatsReporter.getInstance().reportEvent(10);
			WifiConnectionManager.getInstance().scan();
		}
	}

	/**
	 * Starts the 900-second grace period that SessionChecker measures from lastPause.
	 */
	public final void pauseSession()
	{
		if (active)
		{
			Log.i("WLANSDK", "pauseSession");
			lastPause.setToNow();
			paused = true;
			lastSsid = WifiConnectionManager.getInstance().getLastSsid();
		}
	}

	public final void resumeSession()
	{
		if (active)
		{
			paused = false;
			lastSsid = null;
			Log.i("WLANSDK", "resumeSession");
			// Connectivity is checked again 40 seconds after resuming.
			handler.postDelayed(new ConnectionRetry(this), 40000L);
		}
	}

	public final boolean isPaused()
	{
		return paused;
	}

	public final long getElapsedSeconds()
	{
		Time now = new Time();
		now.setToNow();

		long start = startTime.toMillis(true);
		long end = now.toMillis(true);

		long duration = end - start;
		return (long) Math.ceil(TimeUnit.MILLISECONDS.toSeconds(duration));
	}

	/**
	 * Kilobytes rounded up, e.g. 1500 bytes since the start gives 2.
	 */
	public final long getConsumedFlow()
	{
		long flowConsumed = TrafficStats.getTotalRxBytes()
				+ TrafficStats.getTotalTxBytes() - startFlow;
		return (long) Math.ceil(flowConsumed / 1000.0D);
	}

	public final StatusInfo getSessionInfo()
	{
		return new StatusInfo(WifiConnectionManager.getInstance().getSsid(),
				WlanManager.getInstance().getState(), active, startTime,
				getElapsedSeconds(), getConsumedFlow(), WlanManager
						.getInstance().getLastResult(), WlanManager
						.getInstance().getVersion(),
				WifiConnectionManager.getInstance().isConnected());
	}
}
