package com.prileno.wifilocating.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.EditText;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.TestSupport;
import com.prileno.wifilocating.adwords.RemoteCalls;
import com.prileno.wifilocating.application.GlobalApplication;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The in-app browser (http and wkb:// links, the page bridge) and the server tester. */
@RunWith(RobolectricTestRunner.class)
public class InAppBrowserTest {

	@Before
	public void server() throws Exception {
		TestSupport.startServer();
	}

	private static WkBrowserActivity open(String data) {
		Intent intent = new Intent(Intent.ACTION_VIEW, data == null ? null : Uri.parse(data));
		intent.setClass(GlobalApplication.getAppContext(), WkBrowserActivity.class);
		return Robolectric.buildActivity(WkBrowserActivity.class, intent).setup().get();
	}

	@Test
	public void securityTabReportLinkOpensTheServersPage() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
		home.selectTab(2);
		TestSupport.settle();
		home.findViewById(R.id.act_wifi_share_email_subject).performClick();
		Intent link = shadowOf(home).getNextStartedActivity();
		home.selectTab(0);
		String url = link.getDataString();
		assertTrue(url.startsWith(RemoteCalls.serverUrl() + "wifi/allege_ap.html?lang="));
		WkBrowserActivity browser = Robolectric.buildActivity(WkBrowserActivity.class, link).setup().get();
		assertEquals(url, shadowOf(browser.webView).getLastLoadedUrl());
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		try (InputStream in = c.getInputStream()) {
			assertTrue(new String(in.readAllBytes(), "UTF-8").contains("Report a hotspot"));
		}
	}

	@Test
	public void wkbLinksLoadTheirInnerUrlAndNoDataCloses() {
		String inner = RemoteCalls.serverUrl() + "news?f=wk007&a=0001";
		assertEquals(inner, shadowOf(open("wkb://" + inner).webView).getLastLoadedUrl());
		assertTrue(open(null).isFinishing());
	}

	private static WebBridgeHandler bridge(WkBrowserActivity browser) {
		return (WebBridgeHandler) shadowOf(browser.webView).getJavascriptInterface(WebViewBrowserActivity.BRIDGE_NAME);
	}

	/** Calls the page bridge from another thread, as a page's script does. */
	private static void pageCalls(WkBrowserActivity browser, String op, String param) throws Exception {
		Thread t = new Thread(() -> bridge(browser).userOperate(op, param));
		t.start();
		t.join();
		TestSupport.settle();
	}

	@Test
	public void pageBridgeOpsAct() throws Exception {
		WkBrowserActivity browser = open(RemoteCalls.serverUrl() + "start");
		String next = RemoteCalls.serverUrl() + "next";
		Thread page = new Thread(() -> bridge(browser).userOperate("loadUrl", next));
		page.start();
		page.join();
		assertEquals("loaded on the UI thread only", RemoteCalls.serverUrl() + "start", shadowOf(browser.webView).getLastLoadedUrl());
		TestSupport.settle();
		assertEquals(next, shadowOf(browser.webView).getLastLoadedUrl());
		pageCalls(browser, "toolbar", "close");
		assertFalse(browser.getSupportActionBar().isShowing());
		pageCalls(browser, "toolbar", "show");
		assertTrue(browser.getSupportActionBar().isShowing());
		// no account is no sign-in: the page's register opens the sign-in screen
		pageCalls(browser, "register", "afterLogin");
		assertEquals(LoginWoaActivity.class.getName(), nextStarted(browser));
		// nor is a phone number without an account
		GlobalApplication.getInstance().getAppPreferences().setMobileNum("13800001111");
		pageCalls(browser, "register", "afterLogin");
		assertEquals(LoginWoaActivity.class.getName(), nextStarted(browser));
		assertEquals("javascript:afterLogin();", browser.registerCallback);
		pageCalls(browser, "closewin", "");
		assertTrue(browser.isFinishing());
	}

	private static String nextStarted(WkBrowserActivity browser) {
		Intent i = shadowOf(browser).getNextStartedActivity();
		return i == null ? null : i.getComponent().getClassName();
	}

	@Test
	public void serverTesterShowsTheServersReply() throws Exception {
		BeWebViewActivity tester = Robolectric.buildActivity(BeWebViewActivity.class).setup().get();
		tester.findViewById(R.id.act_bewebview_btn_url).performClick();
		WebView view = (WebView) tester.findViewById(R.id.act_bewebview_webview);
		String shown = shownReply(view);
		assertTrue(shown, shown.contains("\"retCd\": \"0\""));
		assertTrue(shown, shown.contains("\"pid\": \"wvq\""));
		assertTrue(shown, shown.contains("\"test\": \"y\""));
		// a secure-scheme address reaches the same server
		view.loadDataWithBaseURL(null, "", "text/html", "UTF-8", null);
		((EditText) tester.findViewById(R.id.act_bewebview_testdomain)).setText(RemoteCalls.serverUrl().replace("http://", "https://"));
		tester.findViewById(R.id.act_bewebview_btn_testurl).performClick();
		assertTrue(shownReply(view).contains("\"retCd\": \"0\""));
		((EditText) tester.findViewById(R.id.act_bewebview_testdomain)).setText("127.0.0.1:1");
		view.loadDataWithBaseURL(null, "", "text/html", "UTF-8", null);
		tester.findViewById(R.id.act_bewebview_btn_testurl).performClick();
		assertEquals("<pre>null</pre>", shownReply(view));
		// the bare scheme, with no host after it, fails the same way
		((EditText) tester.findViewById(R.id.act_bewebview_testdomain)).setText("http://");
		view.loadDataWithBaseURL(null, "", "text/html", "UTF-8", null);
		tester.findViewById(R.id.act_bewebview_btn_testurl).performClick();
		assertEquals("<pre>null</pre>", shownReply(view));
	}

	/** The reply the tester shows, once its request on the worker thread has come back. */
	private static String shownReply(WebView view) throws Exception {
		ToolsTabTest.waitFor("reply shown", () -> shadowOf(view).getLastLoadDataWithBaseURL() != null
				&& !shadowOf(view).getLastLoadDataWithBaseURL().data.isEmpty());
		return shadowOf(view).getLastLoadDataWithBaseURL().data;
	}
}
