/*
 * Builds the HTML page an ad web view loads and keeps the device and ad-slot values that go into
 * it. The constructor gathers device values into params and records itself in the static instance
 * field. buildPage wraps buildScript's data script together with a script tag for the SDK script,
 * so the data object is defined before that script runs. initBridge builds the shared
 * BridgeWebView from the last constructed page, so a page must exist before it is called. The URL
 * handlers set through setUrlHandlers are read back by handlers that dispatch to one another.
 */
package com.qq.e.ads;

import android.content.Context;

import com.qq.e.comm.AdBridge;
import com.qq.e.comm.AdPage;
import com.qq.e.comm.BridgeWebView;
import com.qq.e.comm.UrlHandler;
import com.qq.e.util.DeviceInfo;
import com.qq.e.util.SdkUrls;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdWebPage extends AdPage {

	/**
	 * Static, so every page shares it; it is filled once at class load and getInitInfo hands out
	 * the live map, not a copy.
	 */
	private static ConcurrentHashMap<String, String> initInfo = new ConcurrentHashMap();
	private HashMap<String, String> params;
	private String posId;
	private Context context;
	private AdPageHelper helper;
	private AdSize adSize;
	private AdBridge adBridge;
	/**
	 * Shared by all pages; initBridge replaces it and FetchPageTask reads it later through
	 * getBridge.
	 */
	private static BridgeWebView sdkBridge;
	private static AdWebPage instance;

	private boolean ready = false;
	private boolean loading = false;
	private Map<String, UrlHandler> urlHandlers;
	static {
		initInfo.put("inittime", System.currentTimeMillis() + "");	//初始化时间
	}

	protected AdWebPage(Context paramContext, AdSize paramAdSize, String paramString){
		this.context = paramContext;
		this.adBridge = new AdBridge(this);
		// A null size falls back to a default AdSize, so buildScript can always call its getters.
		if(paramAdSize == null){
			paramAdSize = new AdSize();
		}
		this.helper = new AdPageHelper(context);
		this.adSize = paramAdSize;
		this.posId = paramString;
		if(params == null){
			params = new HashMap<String,String>();
		}

		// init runs before any getter below, which may depend on it.
		DeviceInfo.init(context);
		params.put("uid", DeviceInfo.getUid(context));
		params.put("mv", DeviceInfo.getMv(context));
		params.put("lg", DeviceInfo.getLanguage());
		params.put("w", DeviceInfo.getScreenWidth(context) + "");
		params.put("h", DeviceInfo.getScreenHeight(context) + "");
		params.put("an", DeviceInfo.getAn(context));
		params.put("dd", DeviceInfo.getDd(context) + "");
		params.put("did", DeviceInfo.getDeviceId(context));
		params.put("apil", DeviceInfo.apiLevel + "");
		params.put("md", DeviceInfo.model);
		// Matches the "1.3/" path of the script that buildPage loads.
		params.put("sdkv", "1.3");
		putDeviceInfo(params);

		// Reset on each construction; TimePotHandler later reports this value to the page.
		AdStats.initTime = System.currentTimeMillis();

		// Each new page replaces the previous one, so initBridge always binds to the latest.
		instance = this;
	}


	public static ConcurrentHashMap<String, String> getInitInfo(){
		return initInfo;
	}

	/**
	 * Produces a script that assigns one object literal; param values are single-quoted and
	 * escaped, keys and posId are not, and posId fills both 'pubid' and 'posid'. 'nver' has no
	 * trailing comma, so the "," builder supplies the separator before 'testad', whose value is
	 * written unquoted. 'rf' appears only when refresh is not -1; with testAd false and refresh 30
	 * the tail reads ,'testad':false,'rf':'30'};
	 */
	private String buildScript(AdRequest adRequest){
		StringBuilder localStringBuilder1 = new StringBuilder();
		localStringBuilder1.append("<script>");
		localStringBuilder1.append("window['GDTMOBDATA'] = {");
		Iterator localIterator1 = params.entrySet().iterator();
		while (localIterator1.hasNext())
		{
			Map.Entry localEntry = (Map.Entry)localIterator1.next();
			localStringBuilder1.append("'" + (String)localEntry.getKey() + "':'" + escapeJs((String)localEntry.getValue()) + "',");
		}
		localStringBuilder1.append("'adw':'" + adSize.getWidth() + "',");
		localStringBuilder1.append("'pubid':'" + posId + "',");
		localStringBuilder1.append("'posid':'" + posId + "',");
		localStringBuilder1.append("'adh':'" + adSize.getHeight() + "',");
		localStringBuilder1.append("'adtype':'" + adSize.getType() + "',");
		localStringBuilder1.append("'nver':'2.1'");
		StringBuilder localStringBuilder2 = new StringBuilder(",");
		StringBuilder localStringBuilder3 = new StringBuilder("");
		localStringBuilder3.append("'testad':" + adRequest.getTestAd());
		if (adRequest.getRefresh() != -1) {
			localStringBuilder3.append(",'rf':'" + adRequest.getRefresh() + "'");
		}
		localStringBuilder2.append(localStringBuilder3.toString());
		localStringBuilder1.append(localStringBuilder2.toString());
		localStringBuilder1.append("};");
		localStringBuilder1.append("</script>");
		return localStringBuilder1.toString();
	}

	/**
	 * Backslashes are doubled before quotes are escaped; in the other order the backslash added
	 * for each quote would itself be doubled. Example: a'b\c becomes a\'b\\c. A null value comes
	 * back null and is concatenated as the text null.
	 */
	private static String escapeJs(String value){
		if(value == null){
			return null;
		}
		return value.replace("\\", "\\\\").replace("'", "\\'");
	}

	/**
	 * Shared by the constructor and getDeviceInfoString so both carry the same keys.
	 */
	private void putDeviceInfo(Map<String, String> map){
		map.put("so", DeviceInfo.getSo(context));
		map.put("pn", DeviceInfo.getPn(context));
		map.put("dn", DeviceInfo.getDn(context));
		map.put("op", DeviceInfo.getOp(context));
		map.put("lat", DeviceInfo.getLatitude());
		map.put("lng", DeviceInfo.getLongitude());
	}

	/**
	 * Needs a page to have been constructed first; each call discards the previous bridge.
	 */
	protected static void initBridge(){
		sdkBridge = new BridgeWebView(instance);
	}

	protected static BridgeWebView getBridge(){
		return sdkBridge;
	}
	protected final String buildPage(AdRequest adRequest){
		StringBuilder localStringBuilder1 = new StringBuilder();
		localStringBuilder1.append("<html>");
		localStringBuilder1.append("<head></head>");
		localStringBuilder1.append("<body>");
		String scripts = buildScript(adRequest);
		localStringBuilder1.append(scripts);
		// The body closes before the SDK script, so the data script placed inside the body has
		// already run when the SDK script loads.
		String sdkLink = "</body><script src=" + SdkUrls.getBaseUrl() + "1.3/sdk.js" + SdkUrls.querySuffix(helper.getSdkParams())
				+ "></script>";
		localStringBuilder1.append(sdkLink);
		localStringBuilder1.append("</html>");
		return localStringBuilder1.toString();
	}

	protected final void syncOn(String key){
		synchronized (this){

		}
	}

	public final void setUrlHandlers(Map<String, UrlHandler> map){
		this.urlHandlers = map;
	}

	protected final void markReady(boolean ready){
		this.ready = true;
	}

	public final AdBridge getAdBridge(){
		return this.adBridge;
	}

	protected final void setPaused(boolean bool){
	}


	public final void setVisible(boolean bool){
	}

	protected final boolean isReady(){
		return this.ready;
	}

	public final boolean isClosed(){
		return false;
	}

	protected final AdListener getListener(){
		return null;
	}


	protected final AdPageHelper getHelper(){
		return helper;
	}

	protected final AdView getAdView(){
		return null;
	}
	@Override
	public Context getContext() {
		return this.context;
	}

	/**
	 * Uses a fresh map so params is left untouched; every entry ends with a comma and the stats
	 * text follows, giving object-literal entries with no braces.
	 */
	protected final String getDeviceInfoString(){
		Map<String, String> map = new HashMap<String, String>();
		putDeviceInfo(map);
		StringBuilder sb = new StringBuilder();
		for(Map.Entry<String, String> entry : map.entrySet()){
			sb.append("'" + entry.getKey() + "':'" + escapeJs(entry.getValue()) + "',");
		}

		sb.append(AdStats.getStatInfo(context));

		return sb.toString();
	}

	protected final Map<String, UrlHandler> getUrlHandlers(){
		return this.urlHandlers;
	}

	/**
	 * Synchronized on the page, the same monitor syncOn takes.
	 */
	protected final synchronized void resetLoading(){
		this.loading = false;
	}

	protected final AdActivity getActivity(){
		return null;
	}
}
