/*
 * Builds the app wall page and shows it in a WebView, through one process-wide instance. create
 * makes that instance, which stores the host context in a static field and loads configuration.
 * createWebView then builds the view, whose constructor calls fillParams. The view's loadPage
 * calls buildPage, which embeds the gathered parameters as a script object and ends with a remote
 * script tag whose query string comes from getInstance(). openWall and getContext use the same
 * static context, so create must run before either is called.
 */
package com.qq.ads.appwall;

import android.content.Context;
import android.content.Intent;

import com.qq.ads.appwall.ConfigFetchTask;
import com.qq.e.appwall.util.DeviceParams;
import com.qq.ads.appwall.UrlUtil;
import com.qq.e.comm.AdHost;

import java.util.HashMap;
import java.util.Map;

public final class AppwallManager extends AdHost {
	
	/**
	 * Stays null until create runs, so getInstance and anything built on it, such as buildPage,
	 * need create to have been called first.
	 */
	private static AppwallManager instance;
	private AppWallConfig config;
	private HashMap<String, String> params;
	private String posId;
	/**
	 * Static, so each call to createWebView replaces the view held here for the whole process.
	 */
	private static AppwallWebView webView;
	/**
	 * Set only by the constructor; openWall, createWebView and getContext all read it, so calling
	 * them before create dereferences or returns null.
	 */
	private static Context hostContext;

	@SuppressWarnings("unused")
	private AppwallManager(Context context,String posId) {

        hostContext = context;
        this.posId = posId;
        
		// The task object is not stored; only its construction matters here.
		new ConfigFetchTask(context);
		
		config = new AppWallConfig(context);

		AppwallWebView currentView = webView;
		
	}

	protected static AppwallManager getInstance() {
		return instance;
	}

	/**
	 * Synchronized so concurrent first calls create a single instance; any later call returns that
	 * first instance and its context and posId arguments are not used.
	 */
	protected static synchronized AppwallManager create(Context context,String posId,boolean z) {
		if (instance == null) {
			instance = new AppwallManager(context,posId);
		}
		return instance;
	}

	protected static void openWall() {
		Intent intent = new Intent();
		intent.setClass(hostContext, AppwallActivity.class);
		hostContext.startActivity(intent);
	}

	/**
	 * Backslashes are escaped first so the backslashes added by the later replacements are not
	 * doubled; '<' becomes \x3c so a value containing "</script>" cannot end the script element
	 * early. Example: it's becomes it\'s and a<b becomes a\x3cb.
	 */
	private static String escapeJs(String s) {
		if (s == null)
			return null;
		return s.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n")
				.replace("\r", "\\r").replace("<", "\\x3c");
	}

	// Exposes the collected parameters to the page as window['GDTMOBDATA'].
	private String buildDataScript() {
		StringBuilder builder = new StringBuilder(
				"<script>window['GDTMOBDATA'] = {");

		// When fillParams has not run, params is null and the object holds only the fixed keys.
		// Each entry ends with a comma, which is valid because the fixed keys always follow.
		if (params != null)
			for (Map.Entry<String, String> entry : params
					.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			builder.append("'" + escapeJs(key) + "':'" + escapeJs(value) + "',");
		}
		// These keys come after the collected ones, so in the object literal they win over any
		// collected entry with the same key. Example result:
		// {'uid':'u1','posid':'12','adtype':'maw','testad':false}.
		builder.append("'posid':'" + this.posId + "',").append(
				"'adtype':'maw','testad':false");
		builder.append("};</script>");
		return builder.toString();
	}

	protected final AppWallConfig getStore() {
		return config;
	}



	protected final AppwallWebView createWebView() {
		webView = new AppwallWebView(hostContext.getApplicationContext(), this);
		return webView;
	}

	/**
	 * Reuses the existing map, so a second call overwrites the same keys with fresh values.
	 * Numeric values become strings by concatenation, for example a width of 360 gives "360". The
	 * lat and lng values are whatever was last stored and may still be null.
	 */
	protected final void fillParams() {
		if (this.params == null)
			this.params = new HashMap<String,String>();
		this.params.put("uid", DeviceParams.getUid(hostContext));
		this.params.put("mv", DeviceParams.getNetworkKind(hostContext));
		this.params.put("lg", DeviceParams.getLanguage());
		this.params.put("w", DeviceParams.getWidth(hostContext)+"");
		this.params.put("h", DeviceParams.getHeight(hostContext)+"");
		this.params.put("an", DeviceParams.getAndroidId(hostContext));
		this.params.put("dd", DeviceParams.getDensity(hostContext)+"");
		this.params.put("did", DeviceParams.getDeviceId(hostContext));
		this.params.put("apil", DeviceParams.sdkVersion+"");
		this.params.put("md", DeviceParams.model);
		this.params.put("sdkv", "1.3");
		this.params.put("so", DeviceParams.getSoftware(hostContext));
		this.params.put("pn", DeviceParams.getPackageName(hostContext));
		this.params.put("dn", DeviceParams.getNetworkType(hostContext));
		this.params.put("op", DeviceParams.getOperator(hostContext));

		this.params.put("lat", DeviceParams.getLatitude());
		this.params.put("lng", DeviceParams.getLongitude());
		
	}

	protected final String buildPage() {
		StringBuilder page = new StringBuilder();
		page
				.append("<!doctype html>")
				.append("<html>")
				.append("<head>")
				.append("<meta http-equiv='X-UA-Compatible' content='edge' />")
				.append("<meta charset='utf-8' />")
				.append("<meta name='viewport' content='width=device-width,height=device-height,user-scalable=0'/>")
				.append(buildDataScript()).append("<title>广点通移动广告</title>").append("<style>")
				.append("*{margin:0;padding:0}").append("ul,li,ol{list-style:none}").append("a{text-decoration:none;}")
				.append("img{border:none}").append("html{height:100%;}")
				.append("body{font-size:12px;height:100%;font-family:sans-serif;word-break: break-all;}")
				.append(".screen{height:100%;position:relative;}")
				.append(".title{position:absolute;z-index:999;top:0;left:0;text-align:center;font-size:16px;padding:15px 0;width:100%;background-image:-webkit-linear-gradient(top,#FCFCFD,#D6DADC);background-image: -webkit-gradient(linear, left top, left bottom, from(#FCFCFD), to(#D6DADC));border-bottom:1px solid #A8AFB5;-webkit-box-shadow:0 -2px 18px #000;}")
				.append(".title .col-l{min-width:48px;position:absolute;top:0;left:10px}")
				.append(".title .b-bak{display:inline-block;font-size:12px;text-align:center;text-decoration:none;color:#000;font-weight:900;background-image:url(")
				.append("http://static.appwall.example/open_proj/html/gdt/app-phone/")
				.append("app-wall/sprite/gdt-app-wall.png?max_age=19830211&d=20130605182120);background-position:0 -47px;position:relative;height:28px;line-height:28px;margin-top:15px}")
				.append(".title .b-bak:before{width:13px;content:\"\";position:absolute;top:0;left:-13px;background-image:url(")
				.append("http://static.appwall.example/open_proj/html/gdt/app-phone/")
				.append("app-wall/sprite/gdt-app-wall.png?max_age=19830211&d=20130605182120);background-position:-29px -47px;height:28px}")
				.append(".title .b-bak:after{width:7px;content:\"\";position:absolute;top:0;right:-7px;background-image:url(")
				.append("http://static.appwall.example/open_proj/html/gdt/app-phone/")
				.append("app-wall/sprite/gdt-app-wall.png?max_age=19830211&d=20130605182120);background-position:-43px -47px;height:28px}")
				.append(".load-before{position:absolute;top:50%;margin-top:-49px;width:100%}")
				.append(".loading{height:32px;line-height:32px;text-align:center;font-size:20px;padding-bottom:15px}")
				.append(".load-fail{text-align:center;font-size:14px;position:absolute;top:50%;left:50%;margin:-35px 0 0 -54px;z-index:5}")
				.append(".load-fail p{width:108px;text-align:center}")
				.append(".load-fail a{margin-top:15px}")
				.append(".loading-fail{display:inline-block;height:26px;width:70px;line-height:26px;background-image:-webkit-linear-gradient(top,#F5F6F7,#D0D7D9);border-color:#B7BBBB #B2B5B7 #AEB1B3 #B2B5B7;color:#42454B;border-width:1px;border-style:solid}")
				.append(".loading .loading-fail{margin-top:7px}")
				.append(".loading i{display:inline-block;height:32px;width:32px;position:relative;background:url(")
				.append("http://static.appwall.example/open_proj/html/gdt/app-phone/").append(
						"app-wall/img/loading.gif?max_age=19830211&d=20130605182120);")
				.append("top:7px}")
				.append("@media only screen and (-webkit-min-device-pixel-ratio:1.5),")
				.append("only screen and (min--moz-device-pixel-ratio:1.5),")
				.append("only screen and (-o-min-device-pixel-ratio:3/2),")
				.append("only screen and (min-device-pixel-ratio:1.5){")
				.append(".wall .title .b-bak{background-image:url(")
				.append("http://static.appwall.example/open_proj/html/gdt/app-phone/")
				.append("app-wall/sprite/gdt-app-wall@2x.png?max_age=19830211&d=20130605182120);background-size:125px 28px;background-position:0 0}")
				.append(".title .b-bak:before{background-image:url(")
				.append("http://static.appwall.example/open_proj/html/gdt/app-phone/")
				.append("app-wall/sprite/gdt-app-wall@2x.png?max_age=19830211&d=20130605182120);background-size:125px 28px;background-position:-29px 0}")
				.append(".title .b-bak:after{background-image:url(")
				.append("http://static.appwall.example/open_proj/html/gdt/app-phone/")
				.append("app-wall/sprite/gdt-app-wall@2x.png?max_age=19830211&d=20130605182120);background-size:125px 28px;background-position:-43px 0}")
				.append("</style>").append("</head>")
				.append("<body style=\"width:auto;\">")
				.append("<div class=\"screen\"  style=\"height:100%;margin-bottom:30px;\">")
				.append("<div class=\"title\" id=\"title\">")
				.append("<h2>精品推荐</h2><span class=\"col-l\"><a href=\"gdtmsg://e.qq.com/closewall\" class=\"b-bak\">返回</a></span></div>")
				.append("<div class=\"loading load-before\" id=\"pageloading\"><i></i>&nbsp;正在载入...</div>")
				.append("</div>");
		StringBuilder script = new StringBuilder();
		// The query string is built from getInstance() and not from this, so it relies on the
		// single instance made by create.
		script.append("<script src=").append(UrlUtil.getBaseUrl()).append("1.3/sdk.js")
				.append(UrlUtil.getQueryString(getInstance()))
				.append("></script></body></html>");
		return page.append(script.toString()).toString();
	}


	/**
	 * Returns the static context, which link handlers receive through AdHost to start activities.
	 */
	@Override
	public final Context getContext() {
		return hostContext;
	}
}
