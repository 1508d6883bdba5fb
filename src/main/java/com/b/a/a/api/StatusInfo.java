package com.b.a.a.api;

import android.text.format.Time;

/**
 * Snapshot of the current session, built by TrafficSession.getSessionInfo().
 */
public class StatusInfo {
	public final String ssid;
	public final AccessPointState state;
	public final boolean active;
	public final Time startTime;
	public final long elapsedSeconds;
	public final long consumedFlow;
	public final ResultCode lastResult;
	public final String version;
	public final boolean connected;

	public StatusInfo(String ssid, AccessPointState state, boolean active, Time startTime,
			long elapsedSeconds, long consumedFlow, ResultCode lastResult, String version,
			boolean connected) {
		this.ssid = ssid;
		this.state = state;
		this.active = active;
		this.startTime = startTime;
		this.elapsedSeconds = elapsedSeconds;
		this.consumedFlow = consumedFlow;
		this.lastResult = lastResult;
		this.version = version;
		this.connected = connected;
	}
}
