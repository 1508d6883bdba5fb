package com.prileno.wifilocating.wifi.dao;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Each object maps to one row of the table "OnekeyQuery". Every column is a String, so any numeric
 * value is kept as text and must be converted by the caller.
 */
@DatabaseTable(tableName = "OnekeyQuery")
public class OnekeyQuery {
	
	/**
	 * The six chknet and fixnet fields have no Java initializer, so a new object holds null in
	 * them until they are set. The fields from eventId on start as empty strings. clear() leaves
	 * these six untouched.
	 */
	@DatabaseField(defaultValue = "")
	private String chknetTime;
	@DatabaseField(defaultValue = "")
	private String chknetStatus;
	@DatabaseField(defaultValue = "")
	private String chknetNetmodel;
	
	@DatabaseField(defaultValue = "")
	private String fixnetTime;
	@DatabaseField(defaultValue = "")
	private String fixnetResult;
	@DatabaseField(defaultValue = "")
	private String fixnetNetmodel;
	/**
	 * eventId is the primary key. DAO update, delete and lookup by id all find the row through it,
	 * and no two rows can share a value.
	 */
	@DatabaseField(id = true)
	private String eventId = "";
	/**
	 * The defaultValue becomes the column default when TableUtils creates the table, and it
	 * matches the Java initializer.
	 */
	@DatabaseField(defaultValue = "")
	private String iv = "";
	@DatabaseField(defaultValue = "")
	private String imei = "";
	@DatabaseField(defaultValue = "")
	private String qryallTime = "";
	@DatabaseField(defaultValue = "")
	private String qryallApcnt = "";
	
	@DatabaseField(defaultValue = "")
	private String qrylocalTime = "";
	@DatabaseField(defaultValue = "")
	private String qrylocalKeycnt = "";
	@DatabaseField(defaultValue = "")
	private String dqryTime = "";
	@DatabaseField(defaultValue = "")
	private String dqryNetmodel = "";
	@DatabaseField(defaultValue = "")
	private String dqryApcnt = "";
	@DatabaseField(defaultValue = "")
	private String dsendfailTime = "";
	@DatabaseField(defaultValue = "")
	private String dsendfailReason = "";
	@DatabaseField(defaultValue = "")
	private String ipqryTime = "";
	@DatabaseField(defaultValue = "")
	private String ipqryNetmodel = "";
	@DatabaseField(defaultValue = "")
	private String ipqryApcnt = "";
	@DatabaseField(defaultValue = "")
	private String ipqryIp = "";
	@DatabaseField(defaultValue = "")
	private String ipsendfailTime = "";
	@DatabaseField(defaultValue = "")
	private String ipsendfailReason = "";
	@DatabaseField(defaultValue = "")
	private String retTime = "";
	@DatabaseField(defaultValue = "")
	private String retKeycnt = "";
	@DatabaseField(defaultValue = "")
	private String retSystime = "";
	@DatabaseField(defaultValue = "")
	private String retQid = "";
	@DatabaseField(defaultValue = "")
	private String retStatus = "";
	@DatabaseField(defaultValue = "")
	private String retReason = "";
	@DatabaseField(defaultValue = "")
	private String displaykeyTime = "";
	@DatabaseField(defaultValue = "")
	private String displaykeyKeycnt = "";
	
	
	
	/**
	 * Resets eventId and every field after it to an empty string so the object can be reused. The
	 * chknet and fixnet fields keep their current values, so a reused object carries them into the
	 * next save. eventId is cleared too, so give the object a new eventId before storing it again;
	 * otherwise every cleared object is saved under the same key.
	 */
	public void clear(){
		eventId = "";
		iv = "";
		imei = "";
		qryallTime = "";
		qryallApcnt = "";
		
		qrylocalTime = "";
		qrylocalKeycnt = "";
		dqryTime = "";
		dqryNetmodel = "";
		dqryApcnt = "";
		dsendfailTime = "";
		dsendfailReason = "";
		ipqryTime = "";
		ipqryNetmodel = "";
		ipqryApcnt = "";
		ipqryIp = "";
		ipsendfailTime = "";
		ipsendfailReason = "";
		retTime = "";
		retKeycnt = "";
		retSystime = "";
		retQid = "";
		retStatus = "";
		retReason = "";
		displaykeyTime = "";
		displaykeyKeycnt = "";
	}

	/**
	 * @return the chknetTime
	 */
	public String getChknetTime() {
		// Returns null, not an empty string, if it was never set, because this field has no
		// initializer.
		return chknetTime;
	}

	/**
	 * @return the chknetStatus
	 */
	public String getChknetStatus() {
		return chknetStatus;
	}

	/**
	 * @return the chknetNetmodel
	 */
	public String getChknetNetmodel() {
		return chknetNetmodel;
	}

	/**
	 * @return the fixnetTime
	 */
	public String getFixnetTime() {
		return fixnetTime;
	}

	/**
	 * @return the fixnetResult
	 */
	public String getFixnetResult() {
		return fixnetResult;
	}

	/**
	 * @return the fixnetNetmodel
	 */
	public String getFixnetNetmodel() {
		return fixnetNetmodel;
	}

	/**
	 * @return the eventId
	 */
	public String getEventId() {
		// This is the primary key used by the DAO to address the row.
		return eventId;
	}

	/**
	 * @return the iv
	 */
	public String getIv() {
		return iv;
	}

	/**
	 * @return the imei
	 */
	public String getImei() {
		return imei;
	}

	/**
	 * @return the qryallTime
	 */
	public String getQryallTime() {
		return qryallTime;
	}

	/**
	 * @return the qryallApcnt
	 */
	public String getQryallApcnt() {
		return qryallApcnt;
	}

	/**
	 * @return the qrylocalTime
	 */
	public String getQrylocalTime() {
		return qrylocalTime;
	}

	/**
	 * @return the qrylocalKeycnt
	 */
	public String getQrylocalKeycnt() {
		return qrylocalKeycnt;
	}

	/**
	 * @return the dqryTime
	 */
	public String getDqryTime() {
		return dqryTime;
	}

	/**
	 * @return the dqryNetmodel
	 */
	public String getDqryNetmodel() {
		return dqryNetmodel;
	}

	/**
	 * @return the dqryApcnt
	 */
	public String getDqryApcnt() {
		return dqryApcnt;
	}

	/**
	 * @return the dsendfailTime
	 */
	public String getDsendfailTime() {
		return dsendfailTime;
	}

	/**
	 * @return the dsendfailReason
	 */
	public String getDsendfailReason() {
		return dsendfailReason;
	}

	/**
	 * @return the ipqryTime
	 */
	public String getIpqryTime() {
		return ipqryTime;
	}

	/**
	 * @return the ipqryNetmodel
	 */
	public String getIpqryNetmodel() {
		return ipqryNetmodel;
	}

	/**
	 * @return the ipqryApcnt
	 */
	public String getIpqryApcnt() {
		return ipqryApcnt;
	}

	/**
	 * @return the ipqryIp
	 */
	public String getIpqryIp() {
		return ipqryIp;
	}

	/**
	 * @return the ipsendfailTime
	 */
	public String getIpsendfailTime() {
		return ipsendfailTime;
	}

	/**
	 * @return the ipsendfailReason
	 */
	public String getIpsendfailReason() {
		return ipsendfailReason;
	}

	/**
	 * @return the retTime
	 */
	public String getRetTime() {
		return retTime;
	}

	/**
	 * @return the retKeycnt
	 */
	public String getRetKeycnt() {
		return retKeycnt;
	}

	/**
	 * @return the retSystime
	 */
	public String getRetSystime() {
		return retSystime;
	}

	/**
	 * @return the retQid
	 */
	public String getRetQid() {
		return retQid;
	}

	/**
	 * @return the retStatus
	 */
	public String getRetStatus() {
		return retStatus;
	}

	/**
	 * @return the retReason
	 */
	public String getRetReason() {
		return retReason;
	}

	/**
	 * @return the displaykeyTime
	 */
	public String getDisplaykeyTime() {
		return displaykeyTime;
	}

	/**
	 * @return the displaykeyKeycnt
	 */
	public String getDisplaykeyKeycnt() {
		return displaykeyKeycnt;
	}

	/**
	 * @param chknetTime the chknetTime to set
	 */
	public void setChknetTime(String chknetTime) {
		this.chknetTime = chknetTime;
	}

	/**
	 * @param chknetStatus the chknetStatus to set
	 */
	public void setChknetStatus(String chknetStatus) {
		this.chknetStatus = chknetStatus;
	}

	/**
	 * @param chknetNetmodel the chknetNetmodel to set
	 */
	public void setChknetNetmodel(String chknetNetmodel) {
		this.chknetNetmodel = chknetNetmodel;
	}

	/**
	 * @param fixnetTime the fixnetTime to set
	 */
	public void setFixnetTime(String fixnetTime) {
		this.fixnetTime = fixnetTime;
	}

	/**
	 * @param fixnetResult the fixnetResult to set
	 */
	public void setFixnetResult(String fixnetResult) {
		this.fixnetResult = fixnetResult;
	}

	/**
	 * @param fixnetNetmodel the fixnetNetmodel to set
	 */
	public void setFixnetNetmodel(String fixnetNetmodel) {
		this.fixnetNetmodel = fixnetNetmodel;
	}

	/**
	 * @param eventId the eventId to set
	 */
	public void setEventId(String eventId) {
		// Changing the id of an object that is already stored makes a later DAO update or delete
		// target the row with the new id, not the one it was read from.
		this.eventId = eventId;
	}

	/**
	 * @param iv the iv to set
	 */
	public void setIv(String iv) {
		this.iv = iv;
	}

	/**
	 * @param imei the imei to set
	 */
	public void setImei(String imei) {
		this.imei = imei;
	}

	/**
	 * @param qryallTime the qryallTime to set
	 */
	public void setQryallTime(String qryallTime) {
		this.qryallTime = qryallTime;
	}

	/**
	 * @param qryallApcnt the qryallApcnt to set
	 */
	public void setQryallApcnt(String qryallApcnt) {
		this.qryallApcnt = qryallApcnt;
	}

	/**
	 * @param qrylocalTime the qrylocalTime to set
	 */
	public void setQrylocalTime(String qrylocalTime) {
		this.qrylocalTime = qrylocalTime;
	}

	/**
	 * @param qrylocalKeycnt the qrylocalKeycnt to set
	 */
	public void setQrylocalKeycnt(String qrylocalKeycnt) {
		this.qrylocalKeycnt = qrylocalKeycnt;
	}

	/**
	 * @param dqryTime the dqryTime to set
	 */
	public void setDqryTime(String dqryTime) {
		this.dqryTime = dqryTime;
	}

	/**
	 * @param dqryNetmodel the dqryNetmodel to set
	 */
	public void setDqryNetmodel(String dqryNetmodel) {
		this.dqryNetmodel = dqryNetmodel;
	}

	/**
	 * @param dqryApcnt the dqryApcnt to set
	 */
	public void setDqryApcnt(String dqryApcnt) {
		this.dqryApcnt = dqryApcnt;
	}

	/**
	 * @param dsendfailTime the dsendfailTime to set
	 */
	public void setDsendfailTime(String dsendfailTime) {
		this.dsendfailTime = dsendfailTime;
	}

	/**
	 * @param dsendfailReason the dsendfailReason to set
	 */
	public void setDsendfailReason(String dsendfailReason) {
		this.dsendfailReason = dsendfailReason;
	}

	/**
	 * @param ipqryTime the ipqryTime to set
	 */
	public void setIpqryTime(String ipqryTime) {
		this.ipqryTime = ipqryTime;
	}

	/**
	 * @param ipqryNetmodel the ipqryNetmodel to set
	 */
	public void setIpqryNetmodel(String ipqryNetmodel) {
		this.ipqryNetmodel = ipqryNetmodel;
	}

	/**
	 * @param ipqryApcnt the ipqryApcnt to set
	 */
	public void setIpqryApcnt(String ipqryApcnt) {
		this.ipqryApcnt = ipqryApcnt;
	}

	/**
	 * @param ipqryIp the ipqryIp to set
	 */
	public void setIpqryIp(String ipqryIp) {
		this.ipqryIp = ipqryIp;
	}

	/**
	 * @param ipsendfailTime the ipsendfailTime to set
	 */
	public void setIpsendfailTime(String ipsendfailTime) {
		this.ipsendfailTime = ipsendfailTime;
	}

	/**
	 * @param ipsendfailReason the ipsendfailReason to set
	 */
	public void setIpsendfailReason(String ipsendfailReason) {
		this.ipsendfailReason = ipsendfailReason;
	}

	/**
	 * @param retTime the retTime to set
	 */
	public void setRetTime(String retTime) {
		this.retTime = retTime;
	}

	/**
	 * @param retKeycnt the retKeycnt to set
	 */
	public void setRetKeycnt(String retKeycnt) {
		this.retKeycnt = retKeycnt;
	}

	/**
	 * @param retSystime the retSystime to set
	 */
	public void setRetSystime(String retSystime) {
		this.retSystime = retSystime;
	}

	/**
	 * @param retQid the retQid to set
	 */
	public void setRetQid(String retQid) {
		this.retQid = retQid;
	}

	/**
	 * @param retStatus the retStatus to set
	 */
	public void setRetStatus(String retStatus) {
		this.retStatus = retStatus;
	}

	/**
	 * @param retReason the retReason to set
	 */
	public void setRetReason(String retReason) {
		this.retReason = retReason;
	}

	/**
	 * @param displaykeyTime the displaykeyTime to set
	 */
	public void setDisplaykeyTime(String displaykeyTime) {
		this.displaykeyTime = displaykeyTime;
	}

	/**
	 * @param displaykeyKeycnt the displaykeyKeycnt to set
	 */
	public void setDisplaykeyKeycnt(String displaykeyKeycnt) {
		this.displaykeyKeycnt = displaykeyKeycnt;
	}
	
	
	
	
}
