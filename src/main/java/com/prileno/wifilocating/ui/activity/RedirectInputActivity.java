/*
 * Shows a form for a phone number and password and drives a web page, loaded in a WebView, through
 * a JavaScript bridge exposed to the page as "client". The button handlers store the entered
 * values in the bridge with setData, choose the bridge's next operation with setNextOperation, and
 * then reload the page through loadWebPage. pageState keeps a second load from starting while one
 * is already marked as loading. The WebView and chrome clients are built with this activity and
 * handle page events. onDestroy unregisters any SMS observer and closes the bridge's database.
 */
package com.prileno.wifilocating.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.adwords.RemoteCalls;
import com.prileno.wifilocating.util.PageState;
import com.prileno.wifilocating.util.StringUtils;
import com.prileno.wifilocating.ui.activity.support.JsInterfaceWebLogin;

/**
 * 通过隐藏界面对需要登录的环境进行了uid/passw填充和最终模拟登陆
 * 
 * **/
public class RedirectInputActivity extends Activity {

	JsInterfaceWebLogin jsInterface;
	WebView webView;
	EditText phoneEdit;
	private EditText pswEdit;
	private String url;
	LinearLayout progressBar;
	private ImageButton testButton;

	static int retryCount = 0;
	/**
	 * Static, so it is shared by every instance: onCreate sets it and onDestroy clears it, so it
	 * reports only whether the last instance to change it is alive.
	 */
	public static boolean isAlive = false;
	Handler handler = new Handler();
	/** the watch of the SMS store that the page asked for, if any */
	RedirectSmsObserver smsObserver;

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		// Any result for request code 1 closes this screen, whatever the result code; other
		// request codes are ignored.
		switch (requestCode) {
		case 1:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Holds one state name at a time. loadWebPage refuses to start while it is "loading", and
	 * onCreate and onResume overwrite it, which also lifts that guard.
	 */
	PageState pageState = new PageState();

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pageState.setState("onCreate");
		isAlive = true;
		this.setContentView(R.layout.activity_redirectinput);
		progressBar = (LinearLayout) this.findViewById(R.id.act_redirectinput_progressBar);
		phoneEdit = (EditText) this.findViewById(R.id.act_redirectinput_edit_phone);
		pswEdit = (EditText) this.findViewById(R.id.act_redirectinput_edit_psw);
		testButton = (ImageButton) this.findViewById(R.id.act_redirectinput_testbtn);

		// The same address is loaded into the WebView, handed to the bridge and opened by
		// btnToBrowser.
		url = RemoteCalls.serverUrl() + "portal/check.html";

		webView = (WebView) this.findViewById(R.id.act_redirectinput_webview);
		jsInterface = new JsInterfaceWebLogin(this, webView);

		// 执行JS
		final WebSettings webSettings = this.webView.getSettings();
		// Must be on before the bridge is added below, or the page script cannot reach it.
		webSettings.setJavaScriptEnabled(true);

		// 不保存密码
			webSettings.setSavePassword(false);
		// 不保存form data
			webSettings.setSaveFormData(false);

		// The page script reaches the bridge under the name "client".
		webView.addJavascriptInterface(jsInterface, "client");

		jsInterface.setCallBack(new RedirectInputCallback(this));
		jsInterface.setUrl(url);

		// 背景透明
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

		// 设置WebView的客户端
		webView.setWebViewClient(new RedirectInputWebViewClient(this));
		webView.setWebChromeClient(new RedirectInputChromeClient(this));

		// First load; the bridge holds no data or operation from the user yet.
		loadWebPage();
	}

	// 数据不为空时写入JS接口，并重新执行当前操作
	void applyData(final String key, final String value) {
		if (!StringUtils.isEmpty(value)) {
			jsInterface.setData(key, value);
			jsInterface.needDataOperation(jsInterface.getOperation());
		}
	}

	final void loadWebPage() {
		// Reentry guard: a second tap during a load does nothing until another state replaces
		// "loading".
		if (pageState.isState("loading")) {
			return;
		}

		pageState.setState("loading");

		progressBar.setVisibility(View.VISIBLE);

		if (!StringUtils.isEmpty(url)) {
			// Appends a timestamp parameter so every load is a fresh request; "check.html" becomes
			// "check.html?rnd=<millis>", while an address that already has a query, such as
			// "a.html?x=1", gets "&rnd=<millis>" instead.
			if (url.indexOf("?") == -1) // ?不存在
			{
				webView.loadUrl(url + "?rnd=" + System.currentTimeMillis());
			} else {
				webView.loadUrl(url + "&rnd=" + System.currentTimeMillis());
			}
		}
	}

	/**
	 * Used after a code is requested so the user can type it straight into the password field.
	 */
	final void focusPswEdit() {
		pswEdit.setFocusable(true);
		pswEdit.requestFocus();
		pswEdit.setFocusableInTouchMode(true);
	}

	@Override
	protected void onDestroy() {
		// Cleared before teardown so checks made during destruction already see the screen as
		// gone.
		isAlive = false;
		if (smsObserver != null) {
			getContentResolver().unregisterContentObserver(smsObserver);
		}
		jsInterface.colseDB();
		super.onDestroy();
	}

	/**
	 * When the password field holds one fixed string, the button toggles the hidden WebView
	 * instead of leaving; revealing it also shows the test button, which stays visible when the
	 * WebView is hidden again.
	 */
	public void btnBack(final View view) {
		// 暗语进入
		if ("20150108".equalsIgnoreCase(pswEdit.getText().toString())) {
			if (webView.getVisibility() == View.GONE) {
				webView.setVisibility(View.VISIBLE);
				testButton.setVisibility(View.VISIBLE);
			} else {
				webView.setVisibility(View.GONE);
			}
		} else {
			this.finish();
		}
	}

	/**
	 * An empty phone number shows a hint and stops. Otherwise the number and the "fillPhoneNumber"
	 * operation go to the bridge, focus moves to the password field and the page reloads.
	 */
	public void btnGetPassword(final View view) {
		final String phonenum = phoneEdit.getText().toString();
		if (StringUtils.isEmpty(phonenum)) {
			Toast.makeText(this,
					getResources().getString(R.string.act_redir_input_hint_phonenum),
					Toast.LENGTH_SHORT).show();
			return;
		}

		jsInterface.setData("phonenum", phonenum);
		jsInterface.setNextOperation("fillPhoneNumber");
		focusPswEdit();
		loadWebPage();
	}

	/**
	 * Both fields must be filled, phone first; each empty field shows its own hint and stops
	 * before anything reaches the bridge.
	 */
	public void btnLogin(final View view) {
		final String phonenum = phoneEdit.getText().toString();
		final String psw = pswEdit.getText().toString();
		if (StringUtils.isEmpty(phonenum)) {
			Toast.makeText(this,
					getResources().getString(R.string.act_redir_input_hint_phonenum),
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (StringUtils.isEmpty(psw)) {
			Toast.makeText(this, getResources().getString(R.string.act_redir_input_hint_psw), Toast.LENGTH_SHORT)
			.show();
			return;
		}

		jsInterface.setData("phonenum", phonenum);
		jsInterface.setData("psw", psw);
		jsInterface.setNextOperation("toConnect");
		loadWebPage();
	}

	/**
	 * Opens the same address in an external viewer, without the timestamp parameter, then closes
	 * this screen.
	 */
	public void btnToBrowser(final View view) {
		final Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		final Uri content_url = Uri.parse(url);
		intent.setData(content_url);
		this.startActivity(intent);
		finish();
	}

	/**
	 * Sends the user to the launcher home screen in a new task; any failure to start it is
	 * swallowed.
	 */
	public void btnViewSms(final View view) {
		try {
			final Intent intent = new Intent("android.intent.action.MAIN");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addCategory("android.intent.category.HOME");
			startActivity(intent);
		} catch (final Exception e) {
		}
	}

	/**
	 * 测试js代码用
	 * 
	 * @param view
	 */
	public void btnTestJavascript(final View view) {
		jsInterface.loadTestJs();
	}

	@Override
	protected void onPause() {
		// Lets other code know whether the screen is in the background; onResume clears it.
		paused = true;
		super.onPause();
	}

	boolean paused = false;

	@Override
	protected void onResume() {
		super.onResume();
		pageState.setState("onResume");
		paused = false;
	}
}
