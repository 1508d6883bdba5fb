/*
 * ORMLite maps each instance to a row of apnotistatedata, with the SSID as primary key and a long
 * lastUpDt column. The no-argument constructor lets ORMLite build objects when reading rows.
 */
package com.prileno.wifilocating.wifi.dao;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "apnotistatedata")
public class ApNotiStateData {

	@DatabaseField(id = true)
	private String ssid = "";
	@DatabaseField
	private long lastUpDt;

	public ApNotiStateData() {
		super();
	}

	public ApNotiStateData(String ssid, long lastUpDt) {
		super();
		this.ssid = ssid;
		this.lastUpDt = lastUpDt;
	}

	public long getLastUpDt() {
		return lastUpDt;
	}

	public String getSsid() {
		return ssid;
	}

	public void setLastUpDt(long lastUpDt) {
		this.lastUpDt = lastUpDt;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}
}
