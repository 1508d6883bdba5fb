package com.prileno.wifilocating.ui.activity;

/**
 * This holds plain data: code, label, index and type. As a banner item of the app wall it also
 * holds the image, the app hid, the action type (1 opens app details, 2 opens url) and the url.
 */
public final class AppFilter {
	public String code;
	public String label;
	public int index;
	public String type;
	public String imageUrl;
	public String appId;
	public int actionType;
	public String url;

}
