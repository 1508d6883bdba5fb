package com.prileno.wifilocating.ui.activity;

/**
 * This holds plain data: code, label, index and type.
 */
public final class AppFilter {
	public String code;
	public String label;
	public int index;
	public String type;

}
