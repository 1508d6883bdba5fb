/*
 * Captures one timed login or diagnostic event together with device and session details and writes
 * it out as a pipe-delimited line. Every constructor funnels into the 14-argument constructor,
 * which reads session id, version code, error info, IMSI, IMEI and network type when the record is
 * created. toString adds the corrected current time, the fixed "2.5.1" field, the storage mode and
 * the SDK version when the record is written out. timeOffset is shared by all records.
 */
package com.prileno.login;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class ReportRecord {
	private int state;
	private int kind;
	private int network;
	private String label;
	private String tag;
	private long startTime;
	private long duration;
	private String versionCode;
	private String sessionId;
	private String appVersion;
	private String errorInfo;
	private String userId;
	private String source;

	private String imsi;
	private String imei;
	private String networkState;
	private String remark;
	private String extraInfo;

	/**
	 * Joined with commas in toString; constructors that take no list pass an empty one.
	 */
	private List items = new ArrayList(0);

	/**
	 * Difference in ms between the time given to setTimeOffset and the device clock, added to
	 * System.currentTimeMillis in toString. Example: passing 1000500 while the device reads
	 * 1000000 stores 500.
	 */
	private static long timeOffset = 0L;

	public ReportRecord(Context context, int state, String label) {
		this(context, state, label, 0L, 0, 0L);
	}

	/**
	 * Sets network to 1 and appVersion to null; the byte argument is only there to pick an
	 * overload.
	 */
	private ReportRecord(Context c, int state, String label, long startTime, int kind,
			long duration) {
		this(c, state, label, startTime, kind, duration, 1, null, (byte) 0);
	}

	public ReportRecord(Context context, int state, String label, long startTime,
			int kind, long duration, int network, String methodHash1) {
		this(context, state, label, startTime, kind, duration, network, methodHash1,
				(byte) 0);
	}

	/**
	 * The byte parameter only tells this overload apart from the others; its value is never read.
	 */
	private ReportRecord(Context context, int state, String label, long startTime,
			int kind, long duration, int network, String methodHash1, byte b) {
		this(context, state, label, startTime, kind, duration, network, methodHash1, null, null);
	}

	/**
	 * Passes an empty item list and null source, userId and errorInfo; a null errorInfo makes the
	 * main constructor load it from AppConfig.
	 */
	private ReportRecord(Context context, int state, String label, long startTime,
			int kind, long duration, int network, String methodHash1,
			String remark, String extraInfo) {
		this(context, state, label, startTime, kind, duration, network, new ArrayList(0),
				null, methodHash1, null, remark, extraInfo, null);
	}

	public ReportRecord(Context context, int state, String label, long startTime,
			int kind, long duration, int network, List items, String source,
			String methodHash1, String userId, String remark,
			String extraInfo, String errorInfo) {
		this.state = state;
		this.label = label;
		this.startTime = startTime;
		this.kind = kind;
		this.duration = duration;
		this.network = network;
		// The session id is copied only when an account exists; otherwise it stays null and is
		// written as an empty field.
		Account account = AppConfig.getAccount();
		if (account != null) {
			this.sessionId = account.getSessionId();
		}
		this.source = source;
		this.versionCode = DeviceInfo.loadVersionCode(context);
		this.appVersion = methodHash1;
		// Only null triggers the AppConfig lookup; an explicit empty string is kept as it is.
		if (errorInfo == null) {
			this.errorInfo = (AppConfig.getErrorInfo(context));
		} else {
			this.errorInfo = errorInfo;
		}
		this.userId = userId;
		this.imsi = (AppConfig.getSharedString(context, "imsi"));
		this.imei = (AppConfig.getImei(context));
		this.networkState = "";
		// With a null context, networkState stays empty. Otherwise "airplane-mode" is used only
		// when the network type is empty and airplane mode is on.
		if (context != null) {
			this.networkState = NetworkUtil.getNetworkType2(context);
			if ((StringUtil.isEmpty(this.networkState))
					&& (NetworkUtil.isAirplaneModeOn(context))) {
				this.networkState = "airplane-mode";
			}
		}
		this.items = items;
		this.remark = remark;
		this.extraInfo = extraInfo;
	}

	public ReportRecord(Context context, int state, String label, long startTime,
			int kind, long duration, String methodHash1) {
		this(context, state, label, startTime, kind, duration, 1, null, methodHash1,
				null);
	}

	/**
	 * This constructor and the next always use state 30.
	 */
	public ReportRecord(Context c, String label, long startTime, int kind,
			long duration) {
		this(c, 30, label, startTime, kind, duration);
	}

	public ReportRecord(Context c, String label, long startTime, int kind,
			long duration, int network, String in5) {
		this(c, 30, label, startTime, kind, duration, network, null, in5, null);
	}

	/**
	 * Uses kind 0 and network 1 and stores the given string as extraInfo; MobileLoginTask2 uses it
	 * for record "105".
	 */
	public static ReportRecord create(Context context, int state, String code,
			long st, long duration, String extraInfo) {
		return new ReportRecord(context, state, code, st, 0, duration, 1, null,
				null, extraInfo);
	}

	public static void setTimeOffset(long time) {
		timeOffset = time - System.currentTimeMillis();
	}

	public final int getState() {
		return state;
	}

	public final void setLabel(String label) {
		this.label = label;
	}

	public final void markFailed() {
		state = 15;
	}

	public final void setTag(String tag) {
		this.tag = tag;
	}

	public final String getLabel() {
		return label;
	}

	public final long getDuration() {
		return duration;
	}

	/**
	 * Writes 25 fields in this order: state, now plus offset, versionCode, "0", label, startTime,
	 * kind, duration, network, appVersion, sessionId, errorInfo, userId, source, imsi, imei,
	 * networkState, items, "2.5.1", end time, storage mode, remark, extraInfo, tag, SDK
	 * major.minor. Null fields are written empty, except tag, which a null value writes as the
	 * text "null".
	 */
	public final String toString() {
		StringBuffer sf = new StringBuffer("");
		sf.append(state);
		sf.append("|");
		sf.append(System.currentTimeMillis() + timeOffset);
		sf.append("|");
		if (versionCode != null) {
			sf.append(versionCode);
		}
		sf.append("|");
		sf.append("0");
		sf.append("|");
		if (label != null) {
			sf.append(label);
		}
		sf.append("|");
		sf.append(startTime);
		sf.append("|");
		sf.append(kind);
		sf.append("|");
		sf.append(duration);
		sf.append("|");
		sf.append(network);
		sf.append("|");
		if (appVersion != null) {
			sf.append(appVersion);
		}
		sf.append("|");
		if (sessionId != null) {
			sf.append(sessionId);
		}
		sf.append("|");
		if (errorInfo != null) {
			sf.append(errorInfo);
		}
		sf.append("|");
		if (userId != null) {
			sf.append(userId);
		}
		sf.append("|");
		if (source != null) {
			sf.append(source);
		}
		sf.append("|");
		if (imsi != null) {
			sf.append(imsi);
		}
		sf.append("|");
		if (imei != null) {
			sf.append(imei);
		}
		sf.append("|");
		if (networkState != null) {
			sf.append(networkState);
		}
		sf.append("|");
		if (items != null) {
			sf.append(CollectionUtil.join(items, ","));
		}
		sf.append("|");
		sf.append("2.5.1");
		sf.append("|");
		// End time is startTime plus duration; for example, 5000 + 120 gives 5120.
		sf.append(startTime + duration);
		sf.append("|");
		// "sd" is written only when SD mode is configured and the card is available; otherwise
		// "app".
		sf.append((AppConfig.isSdMode())
				&& (StorageUtil.isSdAvailable()) ? "sd" : "app");
		sf.append("|");
		if (!(StringUtil.isEmpty(remark))) {
			// Pipes in the remark become '_' so they cannot shift later fields, and the result is
			// cut to 200 characters. The replacement is stored back into the field.
			remark = remark.replaceAll("\\|", "_");
			if (remark.length() <= 200)
				sf.append(remark);
			else {
				sf.append(remark.substring(0, 200));
			}
		}
		sf.append("|");
		if (!(StringUtil.isEmpty(extraInfo))) {
			sf.append(extraInfo);
		}
		sf.append("|");
		sf.append(tag);
		sf.append("|");
		sf.append(DeviceInfo.getSdkMajor() + "." + DeviceInfo.getSdkMinor());
		return sf.toString();
	}
}
