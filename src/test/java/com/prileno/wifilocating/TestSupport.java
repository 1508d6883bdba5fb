package com.prileno.wifilocating;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prileno.stubserver.StubServer;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

/** What the tests share: the server replacement on this machine and the networks the radio reports. */
public final class TestSupport {
	private static boolean started;

	private TestSupport() {
	}

	/** Starts the server replacement once, at the address of the app's server setting. */
	public static synchronized void startServer() throws Exception {
		if (!started) {
			File state = new File("target/test-stubserver.state");
			state.delete();
			System.setProperty("stubserver.state", state.getPath());
			try {
				int port = java.net.URI.create(RuntimeEnvironment.getApplication().getString(R.string.server_url)).getPort();
				StubServer.start(port, new File(StubServer.DEFAULT_DATA));
			} catch (java.net.BindException e) {
				// one started by hand already answers there
			}
			started = true;
		}
	}

	public static ScanResult scanResult(String ssid, String bssid, String capabilities, int level) {
		ScanResult r = new ScanResult();
		r.SSID = ssid;
		r.BSSID = bssid;
		r.capabilities = capabilities;
		r.level = level;
		r.frequency = 2437;
		return r;
	}

	/** Wi-Fi on, and three networks around: two secured, one open. */
	public static WifiManager shadowScan() {
		Context c = RuntimeEnvironment.getApplication();
		WifiManager wm = (WifiManager) c.getSystemService(Context.WIFI_SERVICE);
		wm.setWifiEnabled(true);
		List<ScanResult> results = new ArrayList<>();
		results.add(scanResult("HomeNet", "00:11:22:33:44:01", "[WPA2-PSK-CCMP][ESS]", -45));
		results.add(scanResult("CafeFree", "00:11:22:33:44:02", "[ESS]", -60));
		results.add(scanResult("Office", "00:11:22:33:44:03", "[WPA-PSK-TKIP][ESS]", -70));
		shadowOf(wm).setScanResults(results);
		return wm;
	}

	/** Lets the main looper and the app's background threads run for a while. */
	public static void settle() throws InterruptedException {
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			Thread.sleep(30);
		}
	}

	/** Clicks the clickable view that holds the text; false when none does. Hidden views can't be tapped. */
	public static boolean tapText(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			View v = view;
			while (!v.isClickable() && v.getParent() instanceof View) {
				v = (View) v.getParent();
			}
			return v.performClick();
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (tapText(((ViewGroup) view).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}
}
