/*
 * Logs a device in to and out of a WISPr-style captive portal on two named Wi-Fi networks, and
 * reports progress and numeric result codes to the dialer listener. login first calls any logoff
 * URL left over from an earlier session. It then fetches a known page to tell "already online"
 * from "redirected to the portal", checks a license through WlanApiClient, posts the credentials
 * to the portal's login URL, and saves the returned logoff URL in shared preferences. doLogout
 * later reads that saved URL and calls it. Both hold the static LOCK, and cancel sets a flag they
 * check between network steps.
 */
package com.nordetra.api.ctwifi;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

public final class CtWifiSession implements LoginController {
	private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7','8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
	private Context context;
	private CtWifiApi.IDialerListener listener;
	private String loginPage = null;
	private String logoffUrl = "";
	private String userName;
	private String secret = null;
	/**
	 * Used only for the leftover-logoff calls in login, with 5 s timeouts; every other step builds
	 * its own requester with longer timeouts.
	 */
	private HttpRequester httpRequester = new HttpRequester("CDMA+WLAN", 5000, 5000);
	private WifiManager wifiManager;
	/**
	 * Static, so login and doLogout are serialized across every instance, not just this one.
	 */
	private static final Object[] LOCK = new Object[0];
	/**
	 * login and doLogout reset this to false once they hold LOCK, so a cancel() made before that
	 * point is lost. It is only checked between requests, never during one.
	 */
	private boolean cancelled = false;
	static {
		HttpRequester.setDebug(true);
	}

	public CtWifiSession(Context ctx, CtWifiApi.IDialerListener listener) {
		this.context = ctx.getApplicationContext();
		this.listener = listener;
		wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
	}
	
	// Upper-case hex MD5 over all signing certificates.
	private String signatureDigest(Signature[] signarr) {
		String mess = "";
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			if (signarr != null) {
				for (Signature sig : signarr) {
					messageDigest.update(sig.toByteArray());
				}
			}
			// A null signature array digests nothing and gives the MD5 of empty input; any
			// exception returns the empty string.
			byte[] digestBytes = messageDigest.digest();
			StringBuilder sb = new StringBuilder(digestBytes.length * 2);
			for (int i = 0; i < digestBytes.length; i++) {
				// Masking to an int before the shift keeps negative bytes from sign-extending, so
				// byte 0xA7 yields 'A' then '7'.
				sb.append(HEX_DIGITS[(0xF0 & digestBytes[i]) >>> 4]);
				sb.append(HEX_DIGITS[(digestBytes[i] & 0xF)]);
			}
			mess = sb.toString();
		} catch (Exception e) {
		}
		return mess;
	}

	// Cuts the WISPr XML block out of a portal page, or returns null.
	private static String extractPortalXml(String page) {
		if (page != null) {
			// Matches non-greedily, case-insensitively, from the first "<?xml" to the first
			// closing WISPAccessGatewayParam tag.
			Matcher matcher = Pattern.compile(
					"<\\?xml\\s+[\\s\\S]+?</WISPAccessGatewayParam>",
					Pattern.CASE_INSENSITIVE)
					.matcher(page);
			if (matcher.find()) {
				int i = matcher.start();
				int j = matcher.end();
				if ((i >= 0) && (j >= 0))
					return page.substring(i, j);
			}
		}
		return null;
	}

	private String buildLicenseKey() {
		try {
			// Without a secret no key is built, and checkLicense then returns -1 without making a
			// request.
			if (TextUtils.isEmpty(this.secret)) {
				return null;
			}
			// Scans the installed packages for this app's own entry and encodes
			// "secret@signatureMD5@packageName". Not finding it, or any exception, gives null.
			Iterator iterator = this.context.getPackageManager().getInstalledPackages(PackageManager.GET_SIGNATURES).iterator();
			do {
				if (!iterator.hasNext()) {
					return null;
				}
				PackageInfo pi = (PackageInfo) iterator.next();
				if (!pi.packageName.equals(this.context.getPackageName())) {
					continue;
				}
				return CryptoUtil.encode(new StringBuilder(secret).append("@")
								.append(signatureDigest(pi.signatures))
								.append("@")
								.append(context.getPackageName()).toString()
								.getBytes());
			} while (true);
		} catch (Exception e) {
		}
		return null;
	}

	private String getVersionName() {
		try {
			return this.context.getPackageManager().getPackageInfo(
					this.context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			// This is not caught in login, so a failed lookup escapes from login as an
			// IllegalStateException.
			throw new IllegalStateException(e);
		}
	}
	
	private boolean isOnChinaNetWifi(){
		boolean flag = false;
		WifiInfo info = null;
		try{
			info = wifiManager.getConnectionInfo();
			if(info != null){
				// The SSID is normalized by WifiUtil.replaceApSSID before it is compared. Any
				// exception counts as not on the network.
				if("ChinaNet".equals(WifiUtil.replaceApSSID(info.getSSID()))||"AIRPORT-WiFi-FREE".equals(WifiUtil.replaceApSSID(info.getSSID())))
			   flag = true;
			}
		}catch(Exception ex){}
		return flag;
	}

	final synchronized void doLogout() {
		Log.i("WIFISDK", "logout waiting");
		synchronized (LOCK) {
			Log.i("WIFISDK", "logout go ahead");
			this.cancelled = false;
			SharedPreferences sp = context.getSharedPreferences("NORDETRA_CTWIFI", Context.MODE_PRIVATE);
			String logoffUrl = sp.getString("LOGOFF_URL", null);
			// With no saved URL, logout returns without sending any listener message.
			if ((logoffUrl == null) || ("".equals(logoffUrl))) {
				return;
			}
			Log.i("WIFISDK", "logout start");
			listener.onLogoutStatusMessage(100);
			HttpRequester httpRequester = new HttpRequester("CDMA+WLAN", 10000, 10000);
			int logoutStatus = 100;
			// Makes at most three attempts. An attempt made while off the network is skipped
			// without a request, and the cancel flag is checked only on attempts that are on the
			// network.
			for (int i = 0; i < 3; i++) {
				if(!isOnChinaNetWifi()){
					continue;
				}else if(this.cancelled){
					listener.onLogoutStatusMessage(-3);
					return;
				}
				HttpRequester.HttpResponse httpResponse = httpRequester.get(logoffUrl, false);
				int code = httpResponse.getCode();
				String body = httpResponse.getBody();
				httpResponse.release();
				// Integer division accepts 200–399 (302/200 = 1) and rejects 404 (404/200 = 2).
				if ((code / 200 == 1)
						&& ((body = extractPortalXml(body)) != null)) {
					PortalMessage message = new PortalMessage(body);
					HttpRequester
							.logFormat("Return MessageType: %d,,response code: %d",
									new Object[] {
											Integer.valueOf(message.messageType),
											Integer.valueOf(message.responseCode) });
					// A type-130 reply ends the loop whether or not it succeeded, and the saved
					// URL is removed either way. A rejection with responseCode 255 reports 30255.
					if (message.messageType == 130) {
						if (message.isSuccess()) {
							Log.i("wifisdk", "logout succ");
							logoutStatus = 101;
						} else {
							logoutStatus = 30000 + message.responseCode;
						}
						sp.edit().remove("LOGOFF_URL").commit();
						break;
					}
				}
				// Reached by every attempt that gets no 130 reply, so three misses leave the
				// status at 102.
				logoutStatus = 102;
			}
			// Ending off the network turns any status other than 101 into -4.
			if(!isOnChinaNetWifi()&&(logoutStatus!=101)){
				logoutStatus = -4;
			}
			Log.i("WIFISDK", "logout finished");
			listener.onLogoutStatusMessage(logoutStatus);
		}
	}

	// 0: already online, 1: redirected to the login portal, -1: otherwise.
	private int probeNetwork() {
		// Returns -1 for a non-2xx/3xx code, a null body or any exception. A page with TITLE and
		// BODY that are not both "Success" also returns -1, with no portal search. As a side
		// effect it sets loginPage, which login parses again.
		byte status = -1;
		try {
			int result = status;
			HttpRequester.HttpResponse response = new HttpRequester(
					"CDMA+WLAN", 8000, 8000).get(
					"http://www.apple.com/library/test/success.html", true);
			int code = response.getCode();
			String body = response.getBody();
			response.release();
			if ((code == -1) || (code / 200 != 1) || (body == null))
				return status;
			Matcher matcher = Pattern.compile(
					".*<TITLE>(\\w.*)</TITLE>.*<BODY>(\\w.*)</BODY>.*",
					Pattern.CASE_INSENSITIVE).matcher(body);
			if (matcher.find()) {
				if ((matcher.group(1).equals("Success"))
						&& (matcher.group(2).equals("Success")))
					result = 0;
				return result;
			}
			this.loginPage = extractPortalXml(body);
			if (this.loginPage == null)
				return status;
			PortalMessage portalMessage = new PortalMessage(this.loginPage);
			HttpRequester.logFormat(
					"Return MessageType: %d,login url:%s,response code: %d",
					new Object[] { Integer.valueOf(portalMessage.messageType),
							portalMessage.getLoginUrl(),
							Integer.valueOf(portalMessage.responseCode) });
			// Only messageType 100 counts as a portal redirect.
			if (portalMessage.messageType == 100) {
				status = 1;
				return status;
			}
			status = -1;
			return status;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;
	}

	/**
	 * Result codes are: -4 off network, -3 cancelled, -1 already online, 0 success, 21000 no
	 * portal, license refused or reply not a redirect, 31000 bad login reply, and 30000 plus the
	 * portal's responseCode for a rejection. Codes -3 and the license refusal return without
	 * calling onLoginResult.
	 */
	@Override
	public final int login(String account, String password,
			String domain) {
		int result = -1;
		boolean portalDetected = false;
		Log.d("WIFISDK", "login waiting.....");
		synchronized (LOCK) {
			Log.d("WIFISDK", "login go ahead.....");
			this.cancelled = false;
			if(!isOnChinaNetWifi()){
				result = -4;
				listener.onLoginResult(result);
				return result;
			}
			// Drop a session left over from an earlier login.
			for (int n = 0; n < 2; n++) {
				SharedPreferences sp = context.getSharedPreferences("NORDETRA_CTWIFI", Context.MODE_PRIVATE);
				String logoffUrl = sp.getString("LOGOFF_URL", null);
				// At most two tries. Only HTTP 200 clears the saved URL; any other code leaves it
				// for the next try or the next login.
				if ((logoffUrl != null) && !"".equals(logoffUrl))
					if(cancelled){
						return -3;
					}else{
						HttpRequester.HttpResponse logoffResp = httpRequester.get(logoffUrl, false);
						int statusCode = logoffResp.getCode();
						logoffResp.release();
						if(statusCode == 200){
							sp.edit().remove("LOGOFF_URL").commit();
							break;
						}
				}
			}
			if(this.cancelled){
				return -3;
			}else if(!isOnChinaNetWifi()){
				result = -4;
				listener.onLoginResult(result);
				return result;
			}
			this.listener.onLoginStatusMessage(1001,1,3);
			int detectRet = -1;
			detectRet = probeNetwork();
			if(detectRet == 0){
				this.userName = account;
				result = -1;
				portalDetected = false;
			}else if((detectRet == 1)||(probeNetwork() == 1)){
			  portalDetected = true;
			  result = 0;
			}else{
			  portalDetected = false;
			  result = 21000;
			}
			if(portalDetected){
				if(cancelled){
					return -3;
				}else if(!isOnChinaNetWifi()){
					result = -4;
					listener.onLoginResult(result);
					return result;
				}
				WlanApiClient apiClient = new WlanApiClient();
				// The client id is "subscriberId@deviceId". The raw check result goes to the
				// listener, and any non-zero value aborts with 21000.
				String licenseKey = buildLicenseKey();
			    this.getVersionName();
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			    int licenseCheckRet = apiClient.checkLicense(licenseKey, tm.getSubscriberId() + "@" + tm.getDeviceId());
			    Log.i("WIFISDK", "licenece :"+licenseCheckRet);
			    listener.onLicenceStateMessage(licenseCheckRet);
			    if(licenseCheckRet != 0)
			    	return 21000;
			}
			if(result == 0){
				if(cancelled){
					return -3;
				}else if(!isOnChinaNetWifi()){
					result = -4;
					listener.onLoginResult(result);
					return result;
				}
				// Parses the portal page saved by whichever probe returned 1.
				PortalMessage po = new PortalMessage(this.loginPage);
				if (po.replyType == PortalMessage.ReplyType.REP_REDIRECT){
					listener.onLoginStatusMessage(1002,2, 3);
					UrlEncodedFormEntity ufe = null;
					List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
					nvps.add(new BasicNameValuePair("button", "Login"));
					String sUserName = String.format("%s@%s", account, domain);
					nvps.add(new BasicNameValuePair("UserName", sUserName));
					nvps.add(new BasicNameValuePair("Password", password));
					nvps.add(new BasicNameValuePair("FNAME", "0" ));
					nvps.add(new BasicNameValuePair("OriginatingServer",
							"http://www.portal.example"));
					try {
						// If encoding fails, the error is logged and the POST is still made with a
						// null entity.
						ufe = new UrlEncodedFormEntity(nvps);
						}catch (Exception e) {
							Log.e("WIFISDK","login Failed with UrlEncodedFormEntity",e);
						}
					HttpRequester.HttpResponse loginResp = new HttpRequester("CDMA+WLAN", 15000, 15000)
					.request(HttpRequester.METHOD_POST, po.getLoginUrl(), null, ufe, false);
					String bodystr = extractPortalXml(loginResp.getBody());
					loginResp.release();
					if (bodystr == null) {
						 result = 31000;
					}else{
					   PortalMessage messageTwo = new PortalMessage(bodystr);
				       HttpRequester.logFormat("Return MessageType: %d,message logoffurl:%s,response code: %d",
									new Object[] {
											Integer.valueOf(messageTwo.messageType),
											messageTwo.getLogoffUrl(),
											Integer.valueOf(messageTwo.responseCode)});
					   // A type-120 reply is the login answer. Only a successful one saves the
					   // logoff URL that doLogout and the next login rely on.
					   if(messageTwo.messageType != 120){
						   result = 31000;
					   }else if(messageTwo.isSuccess()){
					    result = 0;
				        this.userName = account;
					    this.logoffUrl = messageTwo.getLogoffUrl();
					    this.context.getSharedPreferences("NORDETRA_CTWIFI",Context.MODE_PRIVATE).edit().putString("LOGOFF_URL",this.logoffUrl).commit();
				       }else{
					    result = 30000 + messageTwo.responseCode;
					   }
					}
				}else{
					result = 21000;
				}
			}
			this.listener.onLoginStatusMessage(1003,3, 3);
			this.listener.onLoginResult(result);
			return result;
		}
	}

	@Override
	public final String getMessage(int code) {
		// The bundle key is the decimal code, so 21000 looks up "21000"; a missing key returns
		// null.
		ResourceBundle bundle = ResourceBundle.getBundle(
				"com.nordetra.api.ctwifi.res.ctwifi_scstr", context
						.getResources().getConfiguration().locale);
		try {
			return bundle.getString(Integer
					.toString(code));
		} catch (Exception e) {
		}
		return null;
	}

	@Override
	public final void logout() {
		// On the main looper the work is handed to a new thread with a LogoutRunnable; on any
		// other thread it runs here.
		if (Looper.myLooper() == Looper.getMainLooper())
			new Thread(new LogoutRunnable(this)).start();
		else
			doLogout();
	}

	@Override
	public final void setSecret(String sec) {
		this.secret = sec;
	}

	@Override
	public final String getUserName() {
		return this.userName;
	}

	@Override
	public final int getBalance() {
		// userName is set only when login finds the network already online or the portal accepts;
		// before that it is null.
		String userNameStr = this.getUserName();
		if (!CtWifiApi.isTimeCard(userNameStr)) {
			return -1;
		}
		return new WlanApiClient().queryBalance(userNameStr);
	}

	@Override
	public final void cancel() {
		this.cancelled = true;
	}
}
