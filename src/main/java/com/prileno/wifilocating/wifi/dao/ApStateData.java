/*
 * ORMLite row of apstatedata keyed by the ap string, with boolean state and long lastUpDt columns
 * that may not be null. The empty constructor lets ORMLite create objects when loading rows.
 */
package com.prileno.wifilocating.wifi.dao;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "apstatedata")
public class ApStateData {

	@DatabaseField(id = true)
	String ap;
	@DatabaseField(canBeNull = false)
	boolean state;
	@DatabaseField(canBeNull = false)
	long lastUpDt;

	public ApStateData() {

	}

	public ApStateData(String ap, boolean state, long lastUpDt) {
		this.ap = ap;
		this.state = state;
		this.lastUpDt = lastUpDt;
	}

	public String getAp() {
		return ap;
	}

	public long getLastUpDt() {
		return lastUpDt;
	}

	/**
	 * Returns the stored state column under the name hasKey.
	 */
	public boolean hasKey() {
		return state;
	}

	public void setAp(String bssid) {
		ap = bssid;
	}

	public void setLastUpDt(long lastUpDt) {
		this.lastUpDt = lastUpDt;
	}

	public void setState(boolean state) {
		this.state = state;
	}
}
