/*
 * WebView for embedded news pages, set up much like the main browser view but with the built-in
 * zoom controls turned off. A NewsJsBridge is exposed to page scripts and shares a
 * NewsCallbackRegistry, which setJsCallback fills with named callbacks. runScript runs JavaScript
 * by loading a javascript: URL. postScript instead posts a runnable carrying the script to a
 * handler bound to the main looper.
 */
package com.prileno.wifilocating.ui.support;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;

/**
 * 页面嵌套的新闻网页
 */
public class NewsWebView extends WebView {
	/** js回调接口注册工厂 */
	protected NewsCallbackRegistry callbackRegistry;
	/** JS交互桥 */
	protected NewsJsBridge jsBridge;
	protected Context context;
	/** 页面事件回调 */
	BaseWebChromeClient eventListener;
	/** 主线程中要处理的动作 */
	Handler mainHandler;

	/** 日志标签 */
	final String tag = NewsWebView.class.getSimpleName();

	public NewsWebView(Context context) {
		super(context);
		this.init(context);
	}

	public NewsWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init(context);
	}

	public NewsWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.init(context);
	}

	/**
	 * 初始化
	 * @param context 上下文
	 */
	@SuppressLint("NewApi")
	private void init(Context context) {
		this.context = context;
		// Bound to the main looper rather than the caller's, so posted work runs on the UI thread.
		this.mainHandler = new Handler(Looper.getMainLooper());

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
        // 不使用内置的缩放控件
        webSettings.setBuiltInZoomControls(false);
        // 隐藏原生的缩放控件
		if (Build.VERSION.SDK_INT >= 11)  {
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

		// js接口
        this.callbackRegistry = new NewsCallbackRegistry();
		this.jsBridge = new NewsJsBridge(context, this, this.callbackRegistry);
		// 注册WiFikey接口
		this.addJavascriptInterface(this.jsBridge, "WiFikey");

        // 下载监听
        this.setDownloadListener(new DownloadStartListener(this, context));
        
        // 拦截链接，处理事件
        this.setWebViewClient(new NewsWebViewClient(this));
        
        // 设置标题等行为
        this.setWebChromeClient(new NewsChromeClient(this));
	}

	/**
	 * 在主线程中执行脚本
	 * @param view 网页控件
	 * @param script 脚本
	 */
	static void postScript(NewsWebView view, String script) {
		// Can be called from any thread; the runnable is queued on the main thread's handler.
		view.mainHandler.post(new NewsScriptRunnable(view, script));
	}

	public final void runScript(String script) {
		// A null or empty script does nothing, and any exception from loadUrl is ignored.
		if(TextUtils.isEmpty(script) == false) {
			try {
				this.loadUrl("javascript:" + script);
			} catch(Exception e) {
				// 执行脚本异常
			}
		}
	}

	@Override
	public void loadUrl(String url) {
		super.loadUrl(url);
	}

	/**
	 * 设置事件监听器
	 * @param listener 事件回调
	 */
	public void setEvent(BaseWebChromeClient listener) {
		this.eventListener = listener;
	}

	/**
	 * 对interface.html页面注册一个接口
	 * @param name 接口函数名
	 * @param callback 函数回调
	 */
	public void setJsCallback(String name, Runnable callback) {
		// Registers under the name the bridge's registry uses; whether a second call with the same
		// name replaces the first depends on the registry.
		this.callbackRegistry.register(name, callback);
	}
}
