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

	private List items = new ArrayList(0);

	private static long timeOffset = 0L;

	public ReportRecord(Context context, int type, String code) {
		this(context, type, code, 0L, 0, 0L);
	}

	private ReportRecord(Context c, int code, String result, long st, int type,
			long duration) {
		this(c, code, result, st, type, duration, 1, (String) null, (byte) 0);
	}

	public ReportRecord(Context context, int type, String code, long st,
			int extra, long duration, int mode, String methodHash1) {
		this(context, type, code, st, extra, duration, mode, methodHash1,
				(byte) 0);
	}

	private ReportRecord(Context context, int type, String code, long st,
			int extra, long duration, int mode, String methodHash1, byte b) {
		this(context, type, code, st, extra, duration, mode, methodHash1, null, null);
	}

	private ReportRecord(Context context, int type, String code, long st,
			int extra, long duration, int mode, String methodHash1,
			String remark, String data) {
		this(context, type, code, st, extra, duration, mode, new ArrayList(0),
				null, methodHash1, null, remark, data, null);
	}

	public ReportRecord(Context context, int type, String code, long st,
			int extra, long duration, int mode, List items, String mark2,
			String methodHash1, String mark4, String remark,
			String data, String errorInfo) {
		this.state = type;
		this.label = code;
		this.startTime = st;
		this.kind = extra;
		this.duration = duration;
		this.network = mode;
		Account account = AppConfig.getAccount();
		if (account != null) {
			this.sessionId = account.getSessionId();
		}
		this.source = mark2;
		this.versionCode = DeviceInfo.loadVersionCode(context);
		this.appVersion = methodHash1;
		if (errorInfo == null) {
			this.errorInfo = (AppConfig.getErrorInfo(context));
		} else {
			this.errorInfo = errorInfo;
		}
		this.userId = mark4;
		this.imsi = (AppConfig.getSharedString(context, "imsi"));
		this.imei = (AppConfig.getImei(context));
		this.networkState = "";
		if (context != null) {
			this.networkState = NetworkUtil.getNetworkType2(context);
			if ((StringUtil.isEmpty(this.networkState))
					&& (NetworkUtil.isAirplaneModeOn(context))) {
				this.networkState = "airplane-mode";
			}
		}
		this.items = items;
		this.remark = remark;
		this.extraInfo = data;
	}

	public ReportRecord(Context context, int type, String code, long st,
			int extra, long duration, String methodHash1) {
		this(context, type, code, st, extra, duration, 1, null, methodHash1,
				null);
	}

	public ReportRecord(Context c, String result, long st, int type,
			long duration) {
		this(c, 30, result, st, type, duration);
	}

	public ReportRecord(Context c, String result, long st, int type,
			long duration, int net, String in5) {
		this(c, 30, result, st, type, duration, net, null, in5, null);
	}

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
		sf.append(startTime + duration);
		sf.append("|");
		sf.append((AppConfig.isSdMode())
				&& (StorageUtil.isSdAvailable()) ? "sd" : "app");
		sf.append("|");
		if (!(StringUtil.isEmpty(remark))) {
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
		return ((String) sf.toString());
	}
}
