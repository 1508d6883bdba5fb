/*
 * Stores one event record as a row of the AutoConnect table through ORMLite, with every column
 * held as a String. The constructor gives each new instance a random UUID as its primary key and
 * sets part of the columns to empty strings; the rest stay null in memory until a setter runs.
 * Callers fill the record through the setters and pass it to an ORMLite DAO, which by default
 * reads and writes the annotated fields directly. No method checks or converts values, so times,
 * signal levels and statuses are kept as whatever text the caller supplies.
 */
package com.prileno.wifilocating.wifi.dao;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.UUID;

/**
 * Without explicit column names, ORMLite names each column after its Java field, so renaming a
 * field changes the column name it expects in an existing table.
 */
@DatabaseTable(tableName = "AutoConnect")
public class AutoConnect {

	/**
	 * eventId is the primary key. ORMLite finds the row by it for update, refresh and delete, so
	 * it must be set and unique per record before the object is saved.
	 */
	@DatabaseField(id = true)
	private String eventId;
	/**
	 * The empty-string default is declared on the column. The Java field itself still starts null
	 * unless the constructor assigns it, and the same holds for every field marked this way below.
	 */
	@DatabaseField(defaultValue = "")
	private String imei;
	@DatabaseField(defaultValue = "")
	private String iv;
	@DatabaseField(defaultValue = "")
	private String keyusedType;
	@DatabaseField(defaultValue = "")
	private String autoconnTime;
	@DatabaseField(defaultValue = "")
	private String autoconnSsid;
	@DatabaseField(defaultValue = "")
	private String autoconnBssid;
	/**
	 * Signal values such as this one are stored as text, so SQL ordering compares them as strings:
	 * "-5" sorts before "-85" even though -5 is the larger number.
	 */
	@DatabaseField(defaultValue = "")
	private String autoconnDbm;
	@DatabaseField(defaultValue = "")
	private String connResult;
	@DatabaseField(defaultValue = "")
	private String displayKeyIcon;
	@DatabaseField(defaultValue = "")
	private String fixnetTime;
	@DatabaseField(defaultValue = "")
	private String fixnetNetmodel;
	@DatabaseField(defaultValue = "")
	private String fixnetResult;
	@DatabaseField(defaultValue = "")
	private String dqryTime;
	@DatabaseField(defaultValue = "")
	private String dqryNetmodel;
	@DatabaseField(defaultValue = "")
	private String dsendfailTime;
	@DatabaseField(defaultValue = "")
	private String dsendfailReason;
	/**
	 * The lconn1 fields and the lconn2 fields use the same Time and result* suffixes. Only lconn1
	 * has the extra Lastuptdt column.
	 */
	@DatabaseField(defaultValue = "")
	private String lconn1Lastuptdt;
	@DatabaseField(defaultValue = "")
	private String lconn1Time;
	@DatabaseField(defaultValue = "")
	private String lconn1resultTime;
	@DatabaseField(defaultValue = "")
	private String lconn1resultSsid;
	@DatabaseField(defaultValue = "")
	private String lconn1resultBssid;
	@DatabaseField(defaultValue = "")
	private String lconn1resultDbm;
	@DatabaseField(defaultValue = "")
	private String lconn1resultStatus;
	@DatabaseField(defaultValue = "")
	private String lconn1resultReason;
	@DatabaseField(defaultValue = "")
	private String lconn2Time;
	@DatabaseField(defaultValue = "")
	private String lconn2resultTime;
	@DatabaseField(defaultValue = "")
	private String lconn2resultSsid;
	@DatabaseField(defaultValue = "")
	private String lconn2resultBssid;
	@DatabaseField(defaultValue = "")
	private String lconn2resultDbm;
	@DatabaseField(defaultValue = "")
	private String lconn2resultStatus;
	@DatabaseField(defaultValue = "")
	private String lconn2resultReason;
	@DatabaseField(defaultValue = "")
	private String ipqryTime;
	@DatabaseField(defaultValue = "")
	private String ipqryNetmodel;
	@DatabaseField(defaultValue = "")
	private String ipqryIp;
	@DatabaseField(defaultValue = "")
	private String ipsendfailTime;
	@DatabaseField(defaultValue = "")
	private String ipsendfailReason;
	@DatabaseField(defaultValue = "")
	private String chknetTime;
	@DatabaseField(defaultValue = "")
	private String chknetNetmodel;
	@DatabaseField(defaultValue = "")
	private String chknetStatus;
	@DatabaseField(defaultValue = "")
	private String wkFlag;
	/**
	 * The ret fields start mixed: retTime, retQid, retReason and retKeyflag get empty strings in
	 * the constructor, while retStatus and retSystime start null.
	 */
	@DatabaseField(defaultValue = "")
	private String retTime;
	@DatabaseField(defaultValue = "")
	private String retSystime;
	@DatabaseField(defaultValue = "")
	private String retQid;
	@DatabaseField(defaultValue = "")
	private String retStatus;
	@DatabaseField(defaultValue = "")
	private String retReason;
	@DatabaseField(defaultValue = "")
	private String retKeyflag;
	/**
	 * The nconn1 and nconn2 groups have matching columns: Time, Ssid, Bssid and Dbm, then the same
	 * four prefixed with result, then resultStatus and resultReason.
	 */
	@DatabaseField(defaultValue = "")
	private String nconn1Time;
	@DatabaseField(defaultValue = "")
	private String nconn1Ssid;
	@DatabaseField(defaultValue = "")
	private String nconn1Bssid;
	@DatabaseField(defaultValue = "")
	private String nconn1Dbm;
	@DatabaseField(defaultValue = "")
	private String nconn1resultTime;
	@DatabaseField(defaultValue = "")
	private String nconn1resultSsid;
	@DatabaseField(defaultValue = "")
	private String nconn1resultBssid;
	@DatabaseField(defaultValue = "")
	private String nconn1resultDbm;
	@DatabaseField(defaultValue = "")
	private String nconn1resultStatus;
	@DatabaseField(defaultValue = "")
	private String nconn1resultReason;
	@DatabaseField(defaultValue = "")
	private String nconn2Time;
	@DatabaseField(defaultValue = "")
	private String nconn2Ssid;
	@DatabaseField(defaultValue = "")
	private String nconn2Bssid;
	@DatabaseField(defaultValue = "")
	private String nconn2Dbm;
	@DatabaseField(defaultValue = "")
	private String nconn2resultTime;
	@DatabaseField(defaultValue = "")
	private String nconn2resultSsid;
	@DatabaseField(defaultValue = "")
	private String nconn2resultBssid;
	@DatabaseField(defaultValue = "")
	private String nconn2resultDbm;
	@DatabaseField(defaultValue = "")
	private String nconn2resultStatus;
	@DatabaseField(defaultValue = "")
	private String nconn2resultReason;

	/**
	 * ORMLite also calls this no-arg constructor when it builds objects from query results. There,
	 * the random eventId and the empty strings set below are then replaced by the stored column
	 * values, so the generated UUID survives only on objects that callers create themselves.
	 */
	public AutoConnect() {
		// UUID.randomUUID yields a random version-4 id in the 36-character 8-4-4-4-12 hex form, so
		// a new object already has a usable primary key before any setter is called.
		eventId = UUID.randomUUID().toString();
		// Only these 23 of the 66 non-key fields are set to empty strings here. Others, such as
		// imei, autoconnSsid and chknetStatus, remain null until set.
		iv = "";
		keyusedType = "";
		lconn2Time = "";
		lconn2resultTime = "";
		lconn2resultBssid = "";
		lconn2resultDbm = "";
		ipqryIp = "";
		ipsendfailTime = "";
		retTime = "";
		retQid = "";
		retReason = "";
		retKeyflag = "";
		nconn1Time = "";
		nconn1Ssid = "";
		nconn1Bssid = "";
		nconn1Dbm = "";
		nconn1resultBssid = "";
		nconn1resultDbm = "";
		nconn2Dbm = "";
		nconn2resultTime = "";
		nconn2resultBssid = "";
		nconn2resultStatus = "";
		nconn2resultReason = "";
	}

	public void clear() {

	}

	/**
	 * Getters return the stored reference unchanged. A field that the constructor skips and that
	 * was never set returns null, not the column's empty default.
	 */
	public String getAutoconnBssid() {
		return autoconnBssid;
	}

	public String getAutoconnDbm() {
		return autoconnDbm;
	}

	public String getAutoconnSsid() {
		return autoconnSsid;
	}

	public String getAutoconnTime() {
		return autoconnTime;
	}

	public String getChknetNetmodel() {
		return chknetNetmodel;
	}

	public String getChknetStatus() {
		return chknetStatus;
	}

	public String getChknetTime() {
		return chknetTime;
	}

	public String getConnResult() {
		return connResult;
	}

	public String getDisplayKeyIcon() {
		return displayKeyIcon;
	}

	public String getDqryNetmodel() {
		return dqryNetmodel;
	}

	public String getDqryTime() {
		return dqryTime;
	}

	public String getDsendfailReason() {
		return dsendfailReason;
	}

	public String getDsendfailTime() {
		return dsendfailTime;
	}

	/**
	 * For an object built by a caller, this returns the UUID generated in the constructor. For one
	 * loaded through ORMLite, it returns the key read from the row.
	 */
	public String getEventId() {
		return eventId;
	}

	public String getFixnetNetmodel() {
		return fixnetNetmodel;
	}

	public String getFixnetResult() {
		return fixnetResult;
	}

	public String getFixnetTime() {
		return fixnetTime;
	}

	public String getImei() {
		return imei;
	}

	public String getIpqryIp() {
		return ipqryIp;
	}

	public String getIpqryNetmodel() {
		return ipqryNetmodel;
	}

	public String getIpqryTime() {
		return ipqryTime;
	}

	public String getIpsendfailReason() {
		return ipsendfailReason;
	}

	public String getIpsendfailTime() {
		return ipsendfailTime;
	}

	public String getIv() {
		return iv;
	}

	public String getKeyusedType() {
		return keyusedType;
	}

	public String getLconn1Lastuptdt() {
		return lconn1Lastuptdt;
	}

	public String getLconn1Time() {
		return lconn1Time;
	}

	public String getLconn1resultBssid() {
		return lconn1resultBssid;
	}

	public String getLconn1resultDbm() {
		return lconn1resultDbm;
	}

	public String getLconn1resultReason() {
		return lconn1resultReason;
	}

	public String getLconn1resultSsid() {
		return lconn1resultSsid;
	}

	public String getLconn1resultStatus() {
		return lconn1resultStatus;
	}

	public String getLconn1resultTime() {
		return lconn1resultTime;
	}

	public String getLconn2Time() {
		return lconn2Time;
	}

	public String getLconn2resultBssid() {
		return lconn2resultBssid;
	}

	public String getLconn2resultDbm() {
		return lconn2resultDbm;
	}

	public String getLconn2resultReason() {
		return lconn2resultReason;
	}

	public String getLconn2resultSsid() {
		return lconn2resultSsid;
	}

	public String getLconn2resultStatus() {
		return lconn2resultStatus;
	}

	public String getLconn2resultTime() {
		return lconn2resultTime;
	}

	public String getNconn1Bssid() {
		return nconn1Bssid;
	}

	public String getNconn1Dbm() {
		return nconn1Dbm;
	}

	public String getNconn1Ssid() {
		return nconn1Ssid;
	}

	public String getNconn1Time() {
		return nconn1Time;
	}

	public String getNconn1resultBssid() {
		return nconn1resultBssid;
	}

	public String getNconn1resultDbm() {
		return nconn1resultDbm;
	}

	public String getNconn1resultReason() {
		return nconn1resultReason;
	}

	public String getNconn1resultSsid() {
		return nconn1resultSsid;
	}

	public String getNconn1resultStatus() {
		return nconn1resultStatus;
	}

	public String getNconn1resultTime() {
		return nconn1resultTime;
	}

	public String getNconn2Bssid() {
		return nconn2Bssid;
	}

	public String getNconn2Dbm() {
		return nconn2Dbm;
	}

	public String getNconn2Ssid() {
		return nconn2Ssid;
	}

	public String getNconn2Time() {
		return nconn2Time;
	}

	public String getNconn2resultBssid() {
		return nconn2resultBssid;
	}

	public String getNconn2resultDbm() {
		return nconn2resultDbm;
	}

	public String getNconn2resultReason() {
		return nconn2resultReason;
	}

	public String getNconn2resultSsid() {
		return nconn2resultSsid;
	}

	public String getNconn2resultStatus() {
		return nconn2resultStatus;
	}

	public String getNconn2resultTime() {
		return nconn2resultTime;
	}

	public String getRetKeyflag() {
		return retKeyflag;
	}

	public String getRetQid() {
		return retQid;
	}

	public String getRetReason() {
		return retReason;
	}

	public String getRetStatus() {
		return retStatus;
	}

	public String getRetSystime() {
		return retSystime;
	}

	public String getRetTime() {
		return retTime;
	}

	public String getWkFlag() {
		return wkFlag;
	}

	/**
	 * Setters accept any string, including null and empty, with no trimming or format check. The
	 * value reaches the database only when a DAO create or update is later run on this object.
	 */
	public void setAutoconnBssid(String autoconnBssid) {
		this.autoconnBssid = autoconnBssid;
	}

	public void setAutoconnDbm(String autoconnDbm) {
		this.autoconnDbm = autoconnDbm;
	}

	public void setAutoconnSsid(String autoconnSsid) {
		this.autoconnSsid = autoconnSsid;
	}

	public void setAutoconnTime(String autoconnTime) {
		this.autoconnTime = autoconnTime;
	}

	public void setChknetNetmodel(String chknetNetmodel) {
		this.chknetNetmodel = chknetNetmodel;
	}

	public void setChknetStatus(String chknetStatus) {
		this.chknetStatus = chknetStatus;
	}

	public void setChknetTime(String chknetTime) {
		this.chknetTime = chknetTime;
	}

	public void setConnResult(String connResult) {
		this.connResult = connResult;
	}

	public void setDisplayKeyIcon(String displayKeyIcon) {
		this.displayKeyIcon = displayKeyIcon;
	}

	public void setDqryNetmodel(String dqryNetmodel) {
		this.dqryNetmodel = dqryNetmodel;
	}

	public void setDqryTime(String dqryTime) {
		this.dqryTime = dqryTime;
	}

	public void setDsendfailReason(String dsendfailReason) {
		this.dsendfailReason = dsendfailReason;
	}

	public void setDsendfailTime(String dsendfailTime) {
		this.dsendfailTime = dsendfailTime;
	}

	/**
	 * Replacing the key changes which row a later DAO update, refresh or delete targets. A create
	 * with an eventId already in the table collides with that row's primary key.
	 */
	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	public void setFixnetNetmodel(String fixnetNetmodel) {
		this.fixnetNetmodel = fixnetNetmodel;
	}

	public void setFixnetResult(String fixnetResult) {
		this.fixnetResult = fixnetResult;
	}

	public void setFixnetTime(String fixnetTime) {
		this.fixnetTime = fixnetTime;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setIpqryIp(String ipqryIp) {
		this.ipqryIp = ipqryIp;
	}

	public void setIpqryNetmodel(String ipqryNetmodel) {
		this.ipqryNetmodel = ipqryNetmodel;
	}

	public void setIpqryTime(String ipqryTime) {
		this.ipqryTime = ipqryTime;
	}

	public void setIpsendfailReason(String ipsendfailReason) {
		this.ipsendfailReason = ipsendfailReason;
	}

	public void setIpsendfailTime(String ipsendfailTime) {
		this.ipsendfailTime = ipsendfailTime;
	}

	public void setIv(String iv) {
		this.iv = iv;
	}

	public void setKeyusedType(String keyusedType) {
		this.keyusedType = keyusedType;
	}

	public void setLconn1Lastuptdt(String lconn1Lastuptdt) {
		this.lconn1Lastuptdt = lconn1Lastuptdt;
	}

	public void setLconn1Time(String lconn1Time) {
		this.lconn1Time = lconn1Time;
	}

	public void setLconn1resultBssid(String lconn1resultBssid) {
		this.lconn1resultBssid = lconn1resultBssid;
	}

	public void setLconn1resultDbm(String lconn1resultDbm) {
		this.lconn1resultDbm = lconn1resultDbm;
	}

	public void setLconn1resultReason(String lconn1resultReason) {
		this.lconn1resultReason = lconn1resultReason;
	}

	public void setLconn1resultSsid(String lconn1resultSsid) {
		this.lconn1resultSsid = lconn1resultSsid;
	}

	public void setLconn1resultStatus(String lconn1resultStatus) {
		this.lconn1resultStatus = lconn1resultStatus;
	}

	public void setLconn1resultTime(String lconn1resultTime) {
		this.lconn1resultTime = lconn1resultTime;
	}

	public void setLconn2Time(String lconn2Time) {
		this.lconn2Time = lconn2Time;
	}

	public void setLconn2resultBssid(String lconn2resultBssid) {
		this.lconn2resultBssid = lconn2resultBssid;
	}

	public void setLconn2resultDbm(String lconn2resultDbm) {
		this.lconn2resultDbm = lconn2resultDbm;
	}

	public void setLconn2resultReason(String lconn2resultReason) {
		this.lconn2resultReason = lconn2resultReason;
	}

	public void setLconn2resultSsid(String lconn2resultSsid) {
		this.lconn2resultSsid = lconn2resultSsid;
	}

	public void setLconn2resultStatus(String lconn2resultStatus) {
		this.lconn2resultStatus = lconn2resultStatus;
	}

	public void setLconn2resultTime(String lconn2resultTime) {
		this.lconn2resultTime = lconn2resultTime;
	}

	/**
	 * Of the nconn1 fields, the constructor pre-fills Time, Ssid, Bssid, Dbm, resultBssid and
	 * resultDbm. resultTime, resultSsid, resultStatus and resultReason start null.
	 */
	public void setNconn1Bssid(String nconn1Bssid) {
		this.nconn1Bssid = nconn1Bssid;
	}

	public void setNconn1Dbm(String nconn1Dbm) {
		this.nconn1Dbm = nconn1Dbm;
	}

	public void setNconn1Ssid(String nconn1Ssid) {
		this.nconn1Ssid = nconn1Ssid;
	}

	public void setNconn1Time(String nconn1Time) {
		this.nconn1Time = nconn1Time;
	}

	public void setNconn1resultBssid(String nconn1resultBssid) {
		this.nconn1resultBssid = nconn1resultBssid;
	}

	public void setNconn1resultDbm(String nconn1resultDbm) {
		this.nconn1resultDbm = nconn1resultDbm;
	}

	public void setNconn1resultReason(String nconn1resultReason) {
		this.nconn1resultReason = nconn1resultReason;
	}

	public void setNconn1resultSsid(String nconn1resultSsid) {
		this.nconn1resultSsid = nconn1resultSsid;
	}

	public void setNconn1resultStatus(String nconn1resultStatus) {
		this.nconn1resultStatus = nconn1resultStatus;
	}

	public void setNconn1resultTime(String nconn1resultTime) {
		this.nconn1resultTime = nconn1resultTime;
	}

	/**
	 * Of the nconn2 fields, the constructor pre-fills Dbm, resultTime, resultBssid, resultStatus
	 * and resultReason. Time, Ssid, Bssid, resultSsid and resultDbm start null, so the two groups
	 * differ in which getters can return null.
	 */
	public void setNconn2Bssid(String nconn2Bssid) {
		this.nconn2Bssid = nconn2Bssid;
	}

	public void setNconn2Dbm(String nconn2Dbm) {
		this.nconn2Dbm = nconn2Dbm;
	}

	public void setNconn2Ssid(String nconn2Ssid) {
		this.nconn2Ssid = nconn2Ssid;
	}

	public void setNconn2Time(String nconn2Time) {
		this.nconn2Time = nconn2Time;
	}

	public void setNconn2resultBssid(String nconn2resultBssid) {
		this.nconn2resultBssid = nconn2resultBssid;
	}

	public void setNconn2resultDbm(String nconn2resultDbm) {
		this.nconn2resultDbm = nconn2resultDbm;
	}

	public void setNconn2resultReason(String nconn2resultReason) {
		this.nconn2resultReason = nconn2resultReason;
	}

	public void setNconn2resultSsid(String nconn2resultSsid) {
		this.nconn2resultSsid = nconn2resultSsid;
	}

	public void setNconn2resultStatus(String nconn2resultStatus) {
		this.nconn2resultStatus = nconn2resultStatus;
	}

	public void setNconn2resultTime(String nconn2resultTime) {
		this.nconn2resultTime = nconn2resultTime;
	}

	public void setRetKeyflag(String retKeyflag) {
		this.retKeyflag = retKeyflag;
	}

	public void setRetQid(String retQid) {
		this.retQid = retQid;
	}

	public void setRetReason(String retReason) {
		this.retReason = retReason;
	}

	/**
	 * retStatus is not set in the constructor, so until this setter runs, getRetStatus returns
	 * null while getRetReason already returns an empty string.
	 */
	public void setRetStatus(String retStatus) {
		this.retStatus = retStatus;
	}

	public void setRetSystime(String retSystime) {
		this.retSystime = retSystime;
	}

	public void setRetTime(String retTime) {
		this.retTime = retTime;
	}

	/**
	 * wkFlag is not set in the constructor, so getWkFlag returns null until this setter runs or
	 * the object is loaded from a row.
	 */
	public void setWkFlag(String wkFlag) {
		this.wkFlag = wkFlag;
	}

}
