/*
 * Logs a device into a captive Wi-Fi portal over HTTP and logs it out again. login first fetches a
 * probe URL and stops early if the reply shows the device is already online. Otherwise it finds a
 * portal status marker, submitting an intermediate form first if the marker is missing. It then
 * posts the login form with the credentials filled in and maps the portal's numeric result to a
 * ResultCode. The parse methods leave actionUrl and loginEntity in this shared singleton for
 * logout to reuse. On success the reply page is also saved to an encrypted file, which
 * logoutFromSavedPage later reads.
 */
package com.dravitra.connection;

import android.util.Log;

import com.b.a.a.api.ResultCode;
import com.dravitra.sdk.core.crypto.CryptoUtil;
import com.dravitra.sdk.core.util.StatsReporter;
import com.dravitra.client.core.util.StreamUtil;
import com.b.a.a.manager.WifiConnectionManager;
import com.b.a.a.manager.WlanManager;
import com.b.a.a.storage.StorageManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class WlanEngine implements LoginEngine {
	/**
	 * Volatile so that the double-checked locking in getInstance never hands out a partly built
	 * engine.
	 */
	private static volatile WlanEngine				instance			= null;
	private HttpClient								httpClient			= null;
	/**
	 * Together with loginEntity, overwritten by whichever parse method last matched a form; logout
	 * posts exactly this pair.
	 */
	private String									actionUrl			= null;
	private UrlEncodedFormEntity					loginEntity			= null;
	private String									username			= "";
	private String									password			= "";
	private String									acName				= "";
	private long									lastCheckTime		= -1;
	private long									checkInterval		= -1;
	private Pattern									loginResPattern		= null;
	private Pattern									offlineResPattern	= null;
	private Pattern									statusPattern		= null;
	private Pattern									loginFormPattern	= null;
	private Pattern									cmccFormPattern		= null;
	private Pattern									inputPattern		= null;
	/**
	 * Passed through CryptoUtil.decode at each use to get the name of the file holding the saved
	 * login page.
	 */
	private static final byte[] loginPageFile = { (byte) 0xED, 0x1F, (byte) 0xD8,
		0x70, 0x73, 0x0E, 0x20, 0x3C };
	private static StorageManager storage = null;
	/**
	 * Passed unchanged into every stats report.
	 */
	private boolean sessionFlag = false;

	private WlanEngine() {
		// A reply counts as a portal page when it contains this marker; "cmcccs|login_res" also
		// matches, because "login" is a prefix of it.
		this.statusPattern = Pattern.compile(
				"cmcccs\\|(login|offline|applypwd_res)", Pattern.CASE_INSENSITIVE);
		// Without DOTALL, '.' does not cross line breaks, so the form tag and its body must sit on
		// one line to match. Group 1 is the action URL and group 2 the form body.
		this.loginFormPattern = Pattern
				.compile(
						"<form.*?name=\"loginform\".*?action=\"(.*?)\".*?>(.*?)</form>",
						Pattern.CASE_INSENSITIVE);
		this.cmccFormPattern = Pattern
				.compile(
						"<form.*?name=\"CMCCWLANFORM\".*?action=\"(.*?)\".*?>(.*?)</form>",
						Pattern.CASE_INSENSITIVE);
		// Only inputs whose name attribute comes before their value attribute are picked up.
		this.inputPattern = Pattern.compile(
				"<input.*?name=\"(.*?)\".*?value=\"(.*?)\".*?>",
				Pattern.CASE_INSENSITIVE);
		this.loginResPattern = Pattern.compile("cmcccs\\|login_res\\|(.*?)\\|",
				Pattern.CASE_INSENSITIVE);
		this.offlineResPattern = Pattern.compile(
				"cmcccs\\|offline_res\\|(.*?)\\|", Pattern.CASE_INSENSITIVE);
		HttpParams params = new BasicHttpParams();
		// Every request from this client carries this user agent and times out after 9000 ms on
		// connect or read.
		HttpProtocolParams.setUserAgent(params, "G3WLAN");
		HttpConnectionParams.setConnectionTimeout(params, 9000);
		HttpConnectionParams.setSoTimeout(params, 9000);
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		ClientConnectionManager conMgr = new WrappedConnManager(this, params, schemeRegistry);
		this.httpClient = new DefaultHttpClient(conMgr,params);
		WlanEngine.storage = StorageManager.getInstance();
	}

	/**
	 * Double-checked locking: the lock is taken only while the instance is still null, and the
	 * check is repeated inside it so only one engine is ever built.
	 */
	public static WlanEngine getInstance() {
		if (WlanEngine.instance == null) {
			synchronized (WlanEngine.class) {
				if (WlanEngine.instance == null) {
					WlanEngine.instance = new WlanEngine();
				}
			}
		}
		return WlanEngine.instance;
	}

	private static String readStream(InputStream in) throws IOException {
		return StreamUtil.readString(in);
	}

	/**
	 * Copies every input of the CMCCWLANFORM form verbatim into the pending POST. If no such form
	 * is found it returns false and leaves the earlier actionUrl and loginEntity as they were.
	 */
	private boolean parseCmccForm(String httpRes) throws UnsupportedEncodingException {
		Matcher matchForm = this.cmccFormPattern.matcher(httpRes);
		if (matchForm.find()) {
			this.actionUrl = matchForm.group(1);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			Matcher matchInput = this.inputPattern.matcher(matchForm
					.group(2));
			while (matchInput.find()) {
				String key = matchInput.group(1);
				String value = matchInput.group(2);
				params.add(new BasicNameValuePair(key, value));
			}
			this.loginEntity = new UrlEncodedFormEntity(params);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Puts the credentials and fixed fields first, then skips page inputs with those names and
	 * forceflag so each is sent once with this engine's value. For example, a page input PWD=x is
	 * dropped, while wlanacname=ac1 is kept and also recorded as acName.
	 */
	private boolean parseLoginForm(String httpRes) throws UnsupportedEncodingException {
		boolean hasWlanacssid = false;
		Matcher matchForm = this.loginFormPattern.matcher(httpRes);
		if (matchForm.find()) {
			this.actionUrl = matchForm.group(1);
			List<NameValuePair> params = new ArrayList<NameValuePair>();

			Matcher matchInput = this.inputPattern.matcher(matchForm
					.group(2));
			params.add(new BasicNameValuePair("USER", this.username));
			params.add(new BasicNameValuePair("PWD", this.password));
			params.add(new BasicNameValuePair("pwdtype", "1"));
			params.add(new BasicNameValuePair("authen", "1"));
			params.add(new BasicNameValuePair("clienttype", "UE,Android,1.0"));
			while (matchInput.find()) {
				String key = matchInput.group(1);
				String value = matchInput.group(2);
				if (key.equals("USER")) {
					continue;
				}
				if (key.equals("PWD")) {
					continue;
				}
				if (key.equals("pwdtype")) {
					continue;
				}
				if (key.equals("authen")) {
					continue;
				}
				if (key.equals("forceflag")) {
					continue;
				}
				if (key.equals("clienttype")) {
					continue;
				}
				if (key.equals("wlanacssid")) {
					hasWlanacssid = true;
				}
				if (key.equals("wlanacname")) {
					this.acName = value;
					WlanManager.getInstance().setUserName(value);
				}
				params.add(new BasicNameValuePair(key, value));
			}
			// If the page supplies no wlanacssid, the gateway from WlanManager is sent in its
			// place.
			if (false == hasWlanacssid) {
				params.add(new BasicNameValuePair("wlanacssid", WlanManager
						.getInstance().getGateway()));

			}
			this.loginEntity = new UrlEncodedFormEntity(params);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Rebuilds actionUrl and loginEntity from the form on the success page, copying its inputs as
	 * they are. That form is what a later logout posts.
	 */
	private boolean parseLoginPage(String httpRes) throws UnsupportedEncodingException {
		Matcher matchForm = this.loginFormPattern.matcher(httpRes);
		if (matchForm.find()) {
			this.actionUrl = matchForm.group(1);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			Matcher matchInput = this.inputPattern.matcher(matchForm
					.group(2));
			while (matchInput.find()) {
				String key = matchInput.group(1);
				String value = matchInput.group(2);
				params.add(new BasicNameValuePair(key, value));
			}
			this.loginEntity = new UrlEncodedFormEntity(params);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns -1 for null or non-numeric text, e.g. "abc" gives -1 and "0" gives 0. Because -1 is
	 * neither 0 nor an account-error code, it ends as Failed.
	 */
	private static int parseIntOrDefault(String str) {
		int result = -1;
		if (str != null) {
			try {
				result = Integer.parseInt(str);
			} catch (NumberFormatException e) {
				if (e.getMessage() != null) {
					e.getMessage();
				}
			}
		}
		return result;
	}


	@Override
	public final ResultCode login(String username, String password) {

		// Credentials are stored before any network call, so they stay set even when the method
		// returns early or fails.
		this.username = username;
		this.password = password;
		try {
			if (WlanEngine.storage.hasFileWithPrefix(CryptoUtil.decode(loginPageFile))) {
				// 15 * 60 * 1000 = 900000 ms; a saved page older than this is deleted before a
				// fresh login.
				long ttl = 15 * 60 * 1000L;
				if(WlanEngine.storage.isFileExpired(CryptoUtil.decode(loginPageFile), ttl)) {
					WlanEngine.storage.deleteFile(CryptoUtil.decode(loginPageFile));
				}
			}
			HttpGet requestProbe = new HttpGet(LoginManager.probeUrl);
			HttpResponse responseProbe = this.httpClient
					.execute(requestProbe);
			String httpRes = WlanEngine.readStream(responseProbe.getEntity()
					.getContent());
			// A match on any probe keyword means the probe URL was reached without the portal
			// stepping in.
			for (String keyword : LoginManager.probeKeywords) {
				if (httpRes.contains(keyword)) {
					Log.i("WLANEngine", "Already loginned!");
					return ResultCode.AlreadyLogin;
				}
			}
			boolean statusFound = this.statusPattern.matcher(httpRes).find();
			// No status marker means an intermediate page: its form must parse and be posted, and
			// the status is checked again on that reply.
			if (false == statusFound) {
				if (this.parseCmccForm(httpRes)) {
					HttpPost requestCMCC = new HttpPost(this.actionUrl);
					requestCMCC.setEntity(this.loginEntity);
					HttpResponse responseCMCC = this.httpClient
							.execute(requestCMCC);
					httpRes = WlanEngine.readStream(responseCMCC.getEntity()
							.getContent());
					statusFound = this.statusPattern.matcher(httpRes).find();
				} else {
					return ResultCode.Failed;
				}
			}

			// If the intermediate reply still lacks a status marker, this is skipped and the
			// method returns Failed.
			if (statusFound) {
				if (this.parseLoginForm(httpRes)) {
					HttpPost requestLogin = new HttpPost(this.actionUrl);
					requestLogin.setEntity(this.loginEntity);
					HttpResponse responseLogin = this.httpClient
							.execute(requestLogin);
					httpRes = WlanEngine.readStream(responseLogin.getEntity()
							.getContent());


					Matcher matcherLoginRes = this.loginResPattern
							.matcher(httpRes);
					if (matcherLoginRes.find()) {
						String loginCode = matcherLoginRes.group(1);
						int errorCode = WlanEngine.parseIntOrDefault(loginCode);

						// Code 0 is success: the success page is re-parsed for logout, the action
						// URL and page are saved, and the outcome is reported.
						if (errorCode == 0) {
							this.parseLoginPage(httpRes);
							Log.i("WLANEngine", "Login success!");
							StorageManager.getInstance().putAltSecureString("actionUrl", this.actionUrl);
							// The saved bytes are the whole success page, which
							// logoutFromSavedPage later parses for its form.
							StorageManager.getInstance().saveEncryptedFile(CryptoUtil.decode(loginPageFile), httpRes.getBytes(), 11);
							StatsReporter.getInstance().report(System.currentTimeMillis(),
										ResultCode.Success, WifiConnectionManager
										.getInstance().getIpAddress(),
										this.acName, username,
										this.actionUrl, errorCode,sessionFlag);

							return ResultCode.Success;
						} else if (errorCode == 1 || errorCode == 2
								|| errorCode == 3 || errorCode == 43
								|| errorCode == 108 || errorCode == 109
								|| errorCode == 110 || errorCode == 111) {
							StatsReporter.getInstance().report(System.currentTimeMillis(),
									ResultCode.AccountError, WifiConnectionManager
									.getInstance().getIpAddress(),
									this.acName, username,
									this.actionUrl, errorCode,sessionFlag);
							return ResultCode.AccountError;
						}
					}

				}
			}
		} catch (Exception e) {
			// Any exception, such as a 9000 ms timeout or a missing form entity, ends as Failed.
			Log.e("WLANEngine", "Login error", e);
			if (e.getMessage() != null) {
				e.getMessage();
			}
		}
		return ResultCode.Failed;
	}

	@Override
	public final ResultCode logoutFromSavedPage() {

		try {
			// Works only from the saved success page and does not use the in-memory actionUrl or
			// loginEntity.
			if (false == WlanEngine.storage.hasFileWithPrefix(CryptoUtil.decode(loginPageFile))) {
				return ResultCode.Failed;
			} else {
				String savedStr = new String(WlanEngine.storage.readAltEncryptedFile(CryptoUtil.decode(loginPageFile)));
				Matcher matchForm = this.loginFormPattern.matcher(savedStr);
				if (matchForm.find()) {
					String logoutUrl = matchForm.group(1);
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					Matcher matchInput = this.inputPattern.matcher(matchForm.group(2));
					while (matchInput.find()) {
						String key = matchInput.group(1);
						String value = matchInput.group(2);
						params.add(new BasicNameValuePair(key, value));
					}
					UrlEncodedFormEntity logoutEntity = new UrlEncodedFormEntity(params);
					HttpPost requestLogout= new HttpPost(logoutUrl);
					requestLogout.setEntity(logoutEntity);
					HttpResponse responseLogout = this.httpClient.execute(requestLogout);
					
					String httpRes = WlanEngine.readStream(responseLogout.getEntity().getContent());
					Matcher matcherLogoutRes = this.offlineResPattern.matcher(httpRes);
					// A reply without the offline marker, or with a non-zero code, leaves the
					// saved file in place.
					if (matcherLogoutRes.find()) {
						int logoutCode = WlanEngine.parseIntOrDefault(matcherLogoutRes.group(1));
						if(logoutCode==0)
						{
							Log.i("WLANEngine", "Logout success!");
							WlanEngine.storage.deleteFile(CryptoUtil.decode(loginPageFile));
							return ResultCode.Success;
						}else{
							return ResultCode.Failed;
						}
					}
				}
			}
		} catch (Exception e) {
			Log.e("WLANEngine", "Saved-page logout error", e);
			if (e.getMessage() != null) {
				e.getMessage();
			}
		}
		return ResultCode.Failed;
	}

	// Resubmits the current form and reports success when the portal answers with offline code 0
	@Override
	public final ResultCode logout() {

		try {
			// Posts the pair left by the last parse; after a successful login that is the success
			// page's form. Unlike the saved-page variant, the saved file is not deleted here.
			HttpPost requestLogout = new HttpPost(this.actionUrl);
			requestLogout.setEntity(this.loginEntity);
			HttpResponse responseLogout = this.httpClient
					.execute(requestLogout);
			String httpRes = WlanEngine.readStream(responseLogout.getEntity()
					.getContent());

			Matcher matcherLogoutRes = this.offlineResPattern.matcher(httpRes);
			if (matcherLogoutRes.find()
					&& WlanEngine.parseIntOrDefault(matcherLogoutRes.group(1)) == 0) {
				Log.i("WLANEngine", "Logout success!");
				return ResultCode.Success;
			}

		} catch (Exception e) {
			Log.e("WLANEngine", "Logout error", e);
			if (e.getMessage() != null) {
				e.getMessage();
			}
		}

		return ResultCode.Failed;
	}

}
