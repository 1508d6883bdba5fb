/*
 * Mutable holder for one record's values: two strings, two ints, seven longs and one int flag,
 * each read and written only through a final getter and setter pair. Setters store the argument as
 * given, with no checks or conversion, so a null ssid or a negative level is kept as is; until
 * set, every long and int is 0 and each string is null.
 */
package com.prileno.wifilocating.storage;

/**
 * No constructor is declared, so the implicit public no-argument one is the only way to build an
 * instance. There is no locking, so an instance shared across threads needs outside
 * synchronization.
 */
public final class ApRecord {
	private String ssid;
	private String bssid;
	private int level;
	private int frequency;
	private long uptime;
	private long createTime;
	private long updateTime;
	private long lastModified;
	private long lastSeen;
	private long lastConnect;
	private long lastCheck;
	private int repFlag;

	public final String getSsid() {
		return ssid;
	}
	
	public final void setSsid(String ssid) {
		this.ssid = ssid;
	}
	public final String getBssid() {
		return bssid;
	}
	public final void setBssid(String bssid) {
		this.bssid = bssid;
	}
	public final int getLevel() {
		return level;
	}
	public final void setLevel(int level) {
		this.level = level;
	}
	public final int getFrequency() {
		return frequency;
	}
	public final void setFrequency(int frequency) {
		this.frequency = frequency;
	}
	public final long getUptime() {
		return uptime;
	}
	public final void setUptime(long uptime) {
		this.uptime = uptime;
	}
	public final long getCreateTime() {
		return createTime;
	}
	public final void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	public final long getUpdateTime() {
		return updateTime;
	}
	public final void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
	public final long getLastModified() {
		return lastModified;
	}
	public final void setLastModified(long lastModified) {
		this.lastModified = lastModified;
	}
	public final long getLastSeen() {
		return lastSeen;
	}
	public final void setLastSeen(long lastSeen) {
		this.lastSeen = lastSeen;
	}
	public final long getLastConnect() {
		return lastConnect;
	}
	public final void setLastConnect(long lastConnect) {
		this.lastConnect = lastConnect;
	}
	public final long getLastCheck() {
		return lastCheck;
	}
	public final void setLastCheck(long lastCheck) {
		this.lastCheck = lastCheck;
	}
	public final int getRepFlag() {
		return repFlag;
	}
	public final void setRepFlag(int repFlag) {
		this.repFlag = repFlag;
	}
	
	
}
