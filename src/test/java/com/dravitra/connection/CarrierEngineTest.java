package com.dravitra.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Base64;

import com.b.a.a.api.PlanType;
import com.b.a.a.api.ResultCode;
import com.b.a.a.manager.WifiConnectionManager;
import com.b.a.a.manager.WlanManager;
import com.b.a.a.session.TrafficSession;
import com.b.a.a.storage.StorageManager;
import com.dravitra.sdk.core.crypto.CryptoUtil;
import com.prileno.wifilocating.TestSupport;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/** The portal engines through LoginManager, against the server replacement's CMCC portal and WISPr gateway. */
@RunWith(RobolectricTestRunner.class)
public class CarrierEngineTest {
	@Before
	public void register() throws Exception {
		TestSupport.startServer();
		WlanManager.getInstance().init(RuntimeEnvironment.getApplication(), PlanType.TimePlan, "", null);
	}

	/** Wi-Fi associated to ssid, and the hotspot watcher reading it; ChinaNet is a carrier by the stored config. */
	private static void onHotspot(String ssid) {
		Application app = RuntimeEnvironment.getApplication();
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(ssid);
		shadowOf(info).setBSSID("00:11:22:33:44:0a");
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
						NetworkInfo.State.CONNECTED));
		StorageManager.getInstance().putSecureString("CarrierSSID", "{\"ChinaNet\":1}");
		WifiConnectionManager.getInstance().start();
	}

	/** The account as ApiClient.requestAccount stores what the vendor server hands out. */
	private static ResultCode loginWith(String account, String password) throws Exception {
		byte[] sealed = CryptoUtil.encrypt(new JSONObject().put("Account", account).put("Password", password).toString()
				.getBytes(), CryptoUtil.getKey(4));
		StorageManager.getInstance().putSecureString("account", Base64.encodeToString(sealed, Base64.DEFAULT));
		return LoginManager.getInstance().login(LoginType.NormalType);
	}

	@Test
	public void cmccPortalTakesAGoodAccountRefusesABadOneAndLogsOut() throws Exception {
		onHotspot("CMCC");
		assertEquals(ResultCode.AccountError, loginWith("13800000001", "wrong"));
		assertFalse(LoginManager.isOnline());
		assertEquals(ResultCode.Success, loginWith("13800000001", "cmccpass"));
		assertTrue(LoginManager.isOnline());
		assertEquals(ResultCode.Success, LoginManager.logout());
		assertFalse(LoginManager.isOnline());
	}

	/** The gateway knows each account only under its province's realm (RuleTable), or the default one. */
	@Test
	public void chinaNetGatewayGetsTheRealmOfTheNumberAndLogsOff() throws Exception {
		onHotspot("ChinaNet");
		assertEquals(ResultCode.Success, loginWith("18901212345", "cnetpass"));
		assertTrue(LoginManager.isOnline());
		assertEquals(ResultCode.Success, LoginManager.logout());
		assertFalse(LoginManager.isOnline());
		assertEquals(ResultCode.Success, loginWith("12345678", "cnetpass"));
		assertEquals(ResultCode.Success, LoginManager.logout());
		// a Guangdong number goes with the Guangdong realm, where the gateway has no such account
		assertEquals(ResultCode.AccountError, loginWith("18900812345", "cnetpass"));
		assertFalse(LoginManager.isOnline());
	}

	@Test
	public void sessionPastItsTimeLimitLogsOutThroughThePortal() throws Exception {
		onHotspot("CMCC");
		assertEquals(ResultCode.Success, loginWith("13800000001", "cmccpass"));
		TrafficSession session = TrafficSession.getInstance();
		session.startSession(1, 0);
		shadowOf(WlanManager.getWorkerHandler().getLooper()).idleFor(Duration.ofMinutes(3).plusSeconds(2));
		assertFalse(session.isActive());
		assertFalse(LoginManager.isOnline());
	}
}
