package com.prileno.wifilocating.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.TestSupport;
import com.prileno.wifilocating.adwords.RemoteCalls;
import com.prileno.wifilocating.application.GlobalApplication;
import com.prileno.wifilocating.ui.activity.support.AccessPoint;
import com.prileno.wifilocating.ui.support.AutoLoginWebView;
import com.prileno.wifilocating.util.AppState;
import com.prileno.wifilocating.util.WifiUtils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The portal of the server replacement, the phone + SMS login screen and the auto login. */
@RunWith(RobolectricTestRunner.class)
public class PortalLoginTest {
	static final String PHONE = "13800001111";

	@Before
	public void server() throws Exception {
		TestSupport.startServer();
	}

	@After
	public void loggedIn() throws Exception {
		logIn();
	}

	/** Logs the portal out, as its logout page does. */
	static void arm() throws Exception {
		assertTrue(request("portal/logout", null)[1].contains("Logged out"));
	}

	/** Logs the portal in with the code it made for PHONE, read from the server's state (the SMS it stands for). */
	static void logIn() throws Exception {
		request("portal/code", "phone=" + PHONE);
		request("portal/login", "phone=" + PHONE + "&password=" + codeFor(PHONE));
	}

	static String codeFor(String phone) throws Exception {
		Properties state = new Properties();
		try (InputStream in = new FileInputStream(System.getProperty("stubserver.state"))) {
			state.load(in);
		}
		return state.getProperty("portal.code." + phone);
	}

	/** Sends a request to the server replacement as a page does; returns status and Location or body. */
	static String[] request(String path, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(RemoteCalls.serverUrl() + path).openConnection();
		c.setInstanceFollowRedirects(false);
		if (form != null) {
			c.setDoOutput(true);
			c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
		}
		int code = c.getResponseCode();
		if (code == 302) {
			return new String[] { "302", c.getHeaderField("Location") };
		}
		try (InputStream in = c.getInputStream()) {
			return new String[] { String.valueOf(code), new String(in.readAllBytes(), StandardCharsets.UTF_8) };
		}
	}

	@Test
	public void armedPortalNeedsALoginThatOnlyTheIssuedCodeGives() throws Exception {
		assertTrue(WifiUtils.checkConnectivity().isConnected());
		arm();
		assertTrue(WifiUtils.checkConnectivity().needsLogin());
		String[] check = request("portal/check.html?rnd=1", null);
		assertEquals("302", check[0]);
		assertTrue(check[1].startsWith(RemoteCalls.serverUrl() + "portal/login?url="));
		String asked = RemoteCalls.serverUrl() + "portal/check.html?rnd=1";
		assertTrue(request("portal/code", "phone=" + PHONE)[1].contains("Code sent to " + PHONE));
		String code = codeFor(PHONE);
		assertNotNull(code);
		String back = "&url=" + URLEncoder.encode(asked, "UTF-8");
		assertTrue(request("portal/login", "phone=" + PHONE + "&password=x" + code + back)[1].contains("Wrong code"));
		assertFalse(WifiUtils.checkConnectivity().isConnected());
		String[] login = request("portal/login", "phone=" + PHONE + "&password=" + code + back);
		assertEquals("302", login[0]);
		assertEquals(asked, login[1]);
		assertTrue(WifiUtils.checkConnectivity().isConnected());
		assertTrue(request("portal/check.html", null)[1].contains("online"));
	}

	/** The SMS store of the phone: the newest message first. */
	public static final class SmsProvider extends ContentProvider {
		static String[] newest;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { "address", "body" });
			if (newest != null && args != null && newest[0].contains(args[0].replace("%", ""))) {
				cursor.addRow(newest);
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void phoneScreenBootsThePageAndHandsTheTextedCodeToIt() throws Exception {
		Robolectric.setupContentProvider(SmsProvider.class, "sms");
		ActivityController<RedirectInputActivity> controller = Robolectric.buildActivity(RedirectInputActivity.class).setup();
		RedirectInputActivity screen = controller.get();
		ShadowWebView web = shadowOf(screen.webView);
		String check = RemoteCalls.serverUrl() + "portal/check.html";
		assertTrue(lastLoaded(web).startsWith(check + "?rnd="));
		assertSame(screen.jsInterface, web.getJavascriptInterface("client"));

		web.getWebViewClient().onPageFinished(screen.webView, check);
		assertEquals("javascript:bootOperation();", lastLoaded(web));
		// the boot script found the portal's form
		screen.jsInterface.bootOperation("stubportal", screen.jsInterface.getOperation());
		assertEquals("javascript:wifiOperation(\"\");", lastLoaded(web));
		// asked for its step's data before any number was stored, the page still gets its answer
		screen.jsInterface.needDataOperation("fillPhoneNumber");
		assertEquals("javascript:fillPhoneNumber({\"phonenum\":\"\"});", lastLoaded(web));

		screen.findViewById(R.id.act_redirectinput_btn_getpsw).performClick();
		assertEquals(screen.getString(R.string.act_redir_input_hint_phonenum), ShadowToast.getTextOfLatestToast());
		((EditText) screen.findViewById(R.id.act_redirectinput_edit_phone)).setText(PHONE);
		screen.findViewById(R.id.act_redirectinput_btn_getpsw).performClick();
		assertTrue(lastLoaded(web).startsWith(check + "?rnd="));
		web.getWebViewClient().onPageFinished(screen.webView, check);
		assertEquals("javascript:wifiOperation(\"fillPhoneNumber\");", lastLoaded(web));
		// the portal row asks for the data of its step, then to watch for the code's SMS
		screen.jsInterface.needDataOperation("fillPhoneNumber");
		assertEquals("javascript:fillPhoneNumber({\"phonenum\":\"" + PHONE + "\"});", lastLoaded(web));
		screen.jsInterface.SMS("10690", "code");

		SmsProvider.newest = new String[] { "+8610690", "Your portal code is 482913" };
		screen.getContentResolver().notifyChange(Uri.parse("content://sms/inbox"), null);
		TestSupport.settle();
		assertEquals("javascript:fillPhoneNumber({\"phonenum\":\"" + PHONE + "\",\"psw\":\"482913\"});",
				lastLoaded(web));

		// the page asks for two fields: OK with one left blank asks again, then both go to the page
		screen.jsInterface.showDialog2Edit("Account", "Password", "user", "pwd", "login", "");
		Dialog fields = ShadowDialog.getLatestDialog();
		((EditText) fields.findViewById(R.id.alert_dialog_2edit_edit1)).setText("guest");
		assertTrue(TestSupport.tapText(fields.getWindow().getDecorView(), screen.getString(R.string.btn_ok)));
		Dialog askedAgain = ShadowDialog.getLatestDialog();
		assertNotSame(fields, askedAgain);
		((EditText) askedAgain.findViewById(R.id.alert_dialog_2edit_edit1)).setText("guest");
		((EditText) askedAgain.findViewById(R.id.alert_dialog_2edit_edit2)).setText("secret");
		assertTrue(TestSupport.tapText(askedAgain.getWindow().getDecorView(), screen.getString(R.string.btn_ok)));
		assertEquals("javascript:bootOperation(\"stubportal\",\"login\");", lastLoaded(web));
		screen.jsInterface.needDataOperation("login");
		assertTrue(lastLoaded(web), lastLoaded(web).contains("\"user\":\"guest\",\"pwd\":\"secret\""));

		screen.jsInterface.unknownId();
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(RedirectViewActivity.class.getName(), next.getComponent().getClassName());

		// the watch ends with the screen, and a second screen reads the scripts again
		screen.jsInterface.SMS("10690", "code");
		Uri sms = Uri.parse("content://sms/");
		assertEquals(1, shadowOf(screen.getContentResolver()).getContentObservers(sms).size());
		controller.pause().stop().destroy();
		assertTrue(shadowOf(screen.getContentResolver()).getContentObservers(sms).isEmpty());
		RedirectInputActivity again = Robolectric.buildActivity(RedirectInputActivity.class).setup().get();
		shadowOf(again.webView).getWebViewClient().onPageFinished(again.webView, check);
		assertEquals("javascript:bootOperation();", lastLoaded(shadowOf(again.webView)));
	}

	/** What the page view loaded last, once the bridge's posted loads have run on the main thread. */
	private static String lastLoaded(ShadowWebView web) {
		shadowOf(Looper.getMainLooper()).idle();
		return web.getLastLoadedUrl();
	}

	@Test
	public void autoLoginRunsTheSyncedScriptAtPageFinishAndClosesWithoutOne() throws Exception {
		GlobalApplication.getInstance().getAppPreferences().setMobileNum(PHONE);
		// the app's start (its map setup, posted to the main thread) ends first
		TestSupport.settle();
		// the realtime config brings the portal scripts' version and files
		new RealtimeConfigThread(null).run();
		String script = request("cdn/portal1", null)[1];
		AppState.getInstance().setAccessPoint(new AccessPoint(RuntimeEnvironment.getApplication(),
				TestSupport.scanResult("CafeFree", "00:11:22:33:44:02", "[ESS]", -60)));
		RedirectAutoLoginActivity screen = Robolectric.buildActivity(RedirectAutoLoginActivity.class).setup().get();
		assertFalse(screen.isFinishing());
		AutoLoginWebView view = (AutoLoginWebView) ((android.view.ViewGroup) screen
				.findViewById(R.id.act_autologin_webview_container)).getChildAt(0);
		assertTrue(shadowOf(view).getLastLoadedUrl().startsWith(RemoteCalls.serverUrl() + "generate_204?t="));
		shadowOf(view).getWebViewClient().onPageFinished(view, RemoteCalls.serverUrl() + "portal/login");
		assertEquals("javascript:" + script, shadowOf(view).getLastLoadedUrl());

		AppState.getInstance().setAccessPoint(new AccessPoint(RuntimeEnvironment.getApplication(),
				TestSupport.scanResult("HomeNet", "00:11:22:33:44:01", "[WPA2-PSK-CCMP][ESS]", -45)));
		assertTrue(Robolectric.buildActivity(RedirectAutoLoginActivity.class).setup().get().isFinishing());
	}
}
