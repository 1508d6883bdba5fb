/*
 * WebView that enables JavaScript, zoom, storage and related settings when built, routes page and
 * download events through its own client classes, and exposes a WebJsBridge to page scripts. Each
 * loadUrl call is reported to a JsProxy before loading. setBrowserClass shares the browser
 * activity class with the bridge. getErrorPageScript reads an error page from the assets once and
 * wraps it in a javascript: URL that replaces the current document's markup.
 */
package com.prileno.wifilocating.ui.support;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;

import com.prileno.wifilocating.ui.activity.WkBrowserActivity;
import com.prileno.wifilocating.util.JsProxy;
import com.prileno.wifilocating.util.WebJsBridge;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 带JS交互的浏览器控件
 */
public class LtWebView extends WebView {
	/** 服务器连接异常时的显示资源 */
	String errorHtml;
	/** JS交互桥 */
	private WebJsBridge jsBridge;
	/** 页面事件回调 */
	ProgressListener2 eventListener;
	/** 默认执行的浏览器页面 */
	Class<?> browserClass;
	/** JS代理 */
	JsProxy jsProxy;
	final private String tag = "LtWebView";

	public LtWebView(Context context) {
		super(context);
		this.init(context);
	}

	public LtWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init(context);
	}

	public LtWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.init(context);
	}

	/**
	 * 读取资源文件
	 * @param name 文件名称
	 * @return 资源文件中的内容
	 */
	private String readAssetFile(String name) {
		// Lines are joined without their line breaks, so the result is one line; any failure to
		// open or read returns null.
		InputStreamReader streamReader = null;
		try {
			// Decoded with the platform default charset.
			streamReader = new InputStreamReader(this.getResources().getAssets().open(name));
			BufferedReader buffReader = new BufferedReader(streamReader);
			String line = null;
			String result = "";
			while((line = buffReader.readLine()) != null) {
				result += line;
			}

			return result;
		} catch (Exception e) {
			return null;
		} finally {
			if (streamReader != null) {
				try {
					streamReader.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * 初始化
	 * @param context 上下文
	 */
	@SuppressLint("NewApi")
	private void init(Context context) {
		// Default browser activity until setBrowserClass is called.
		this.browserClass = WkBrowserActivity.class;

		// 保存Cookie
		CookieSyncManager.createInstance(context.getApplicationContext());
		CookieSyncManager.getInstance().startSync();

		// 滚动条样式
		this.setScrollbarFadingEnabled(true);
		this.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		// disable 背光轨迹球
		this.setMapTrackballToArrowKeys(false);

		WebSettings webSettings = this.getSettings();
		
		// Js是必须支持
        webSettings.setJavaScriptEnabled(true);
        // 允许js开窗
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 允许开窗
        webSettings.setSupportMultipleWindows(true);
		
        // 启用插件
		webSettings.setPluginsEnabled(true);
		webSettings.setPluginState(PluginState.ON);
		
        // 允许文件操作
        webSettings.setAllowFileAccess(true);
        
        // 页面适应屏幕宽度
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // 支持缩放
        webSettings.setSupportZoom(true);
        // 设置内置的缩放控件
        webSettings.setBuiltInZoomControls(true);
        // 隐藏原生的缩放控件
		if (Build.VERSION.SDK_INT >= 11) {
			webSettings.setDisplayZoomControls(false);
		}
        
        // 自动加载图片
        webSettings.setLoadsImagesAutomatically(true);
		
		webSettings.setLightTouchEnabled(false);
        // 保存表单数据
        webSettings.setSaveFormData(true);
        // 保存密码
        webSettings.setSavePassword(true);
        // 当webview调用requestFocus时为webview设置节点
        webSettings.setNeedInitialFocus(false);
        // 启用缓存
        webSettings.setAppCacheEnabled(true);
        // 启用数据库
        webSettings.setDatabaseEnabled(true);
        // 启用DOM存储
        webSettings.setDomStorageEnabled(true);
        // 启用地理定位
        webSettings.setGeolocationEnabled(true);

		// 本地代理
		this.jsProxy = new JsProxy();
		// JS交互类
		this.jsBridge = new WebJsBridge(context, this, new LtWebViewHelper(this));
		// 换成自己的代理实现
		this.jsBridge.setJsProxy(this.jsProxy);
		// 注册WiFikey接口
		this.addJavascriptInterface(this.jsBridge, "WiFikey");

        // 下载监听
        this.setDownloadListener(new DownloadStartListener(this, context));
        
        // 拦截链接，处理事件
        this.setWebViewClient(new LtWebViewClient(this));
        
        // 设置标题等行为
        this.setWebChromeClient(new LtWebChromeClient(this, context));
	}

	/**
	 * 生成把页面替换为加载出错页的脚本
	 * @param view 浏览器控件
	 * @return 要执行的javascript地址
	 */
	static String getErrorPageScript(LtWebView view) {
		// The asset is read and its image paths rewritten only while errorHtml is empty, so a
		// failed read is retried on the next call. Quotes are escaped as backslash-quote so the
		// single-line markup fits inside a JavaScript string literal; with no page the no-op
		// javascript:; is returned.
		if (TextUtils.isEmpty(view.errorHtml)) {
			view.errorHtml = view.readAssetFile("html/loaderror.html");
			if (!TextUtils.isEmpty(view.errorHtml)) {
				view.errorHtml = view.errorHtml.replace("images/", "file:///android_asset/html/images/");
			}
		}
		return TextUtils.isEmpty(view.errorHtml) ? "javascript:;"
				: "javascript:document.getElementsByTagName('html')[0].innerHTML=\""
				+ view.errorHtml.replaceAll("\"", "\\\\\"") + "\";";
	}

	@Override
	public void loadUrl(String url) {
		// The proxy sees every URL before the page starts loading.
		this.jsProxy.onLoadUrl(url);
		super.loadUrl(url);
	}

	/**
	 * 设置默认执行的浏览器页面
	 * @param namespace 页面
	 */
	public void setBrowserClass(Class<?> namespace) {
		this.browserClass = namespace;
		this.jsBridge.setBrowserClass(namespace);
	}
	
	/**
	 * 设置默认执行的浏览器页面
	 * @param namespace 页面
	 * @param init 初始化页面
	 */
	public void setBrowserClass(Class<?> namespace, Class<?> init) {
		// Keeps namespace here but gives the bridge init instead.
		this.browserClass = namespace;
		this.jsBridge.setBrowserClass(init);
	}

	/**
	 * 设置事件监听器
	 * @param listener 事件回调
	 */
	public void setEvent(ProgressListener2 listener) {
		this.eventListener = listener;
	}
}
