package com.dravitra.connection;

import android.util.Log;

import com.b.a.a.api.ResultCode;
import com.dravitra.client.core.util.StreamUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

public class CdmaLoginEngine implements LoginEngine {
	private static volatile CdmaLoginEngine instance = null;
	private static ArrayList rules = new RuleTable();
	private HttpClient httpClient = null;
	private String loginUrl = null;
	private UrlEncodedFormEntity loginForm = null;
	private String account = "";
	private String password = "";
	private Pattern loginUrlPattern = null;
	private Pattern logoffUrlPattern = null;
	private Pattern responseCodePattern = null;
	private Pattern statusCodePattern = null;
	private Pattern metaRefreshPattern = null;
	private Pattern scriptRedirectPattern = null;

	private CdmaLoginEngine() {
		this.loginUrlPattern = Pattern.compile("<LoginURL>(.*?)</LoginURL>");
		this.logoffUrlPattern = Pattern.compile("<LogoffURL>(.*?)</LogoffURL>");
		this.responseCodePattern = Pattern.compile("<ResponseCode>(.*?)</ResponseCode>");
		this.statusCodePattern = Pattern.compile("<ResponseCode>(.*?)</ResponseCode>");
		this.metaRefreshPattern = Pattern.compile("<meta\\s+http-equiv\\s*=\\s*\"\\s*refresh\\s*\"\\s*content\\s*=\\s*\".+?url=(.+?)\\s*\"");
		this.scriptRedirectPattern = Pattern.compile("[.\n]*<script .+?>\\S*\\s*window.location.href =\"(.+?)\";\\s*\\S*</script>");

		BasicHttpParams httpParams = new BasicHttpParams();
		HttpProtocolParams.setUserAgent(httpParams, "CDMA+WLAN");
		HttpConnectionParams.setConnectionTimeout(httpParams, 9000);
		HttpConnectionParams.setSoTimeout(httpParams, 9000);
		this.httpClient = new DefaultHttpClient(httpParams);
	}

	public static CdmaLoginEngine getInstance() {
		if (CdmaLoginEngine.instance == null) {
			synchronized (CdmaLoginEngine.class) {
				if (CdmaLoginEngine.instance == null) {
					CdmaLoginEngine.instance = new CdmaLoginEngine();
				}
			}
		}
		return CdmaLoginEngine.instance;
	}

	private static String readStream(InputStream inputStream)
			throws IOException {
		return StreamUtil.readStream(inputStream);
	}

	private static String resolveDomain(String account) {
		String domain;
		RuleTable rules = (RuleTable) CdmaLoginEngine.rules;
		for (Iterator ruleArrayItr = rules.iterator(); ruleArrayItr.hasNext(); ) {
			ArrayList ruleArray = (ArrayList) ruleArrayItr.next();
			Iterator ruleItr = ruleArray.iterator();
			if (ruleItr.hasNext()) {
				domain = (String) ruleItr.next();
				while (ruleItr.hasNext()) {
					String regex = (String) ruleItr.next();
					Pattern pattern = Pattern.compile(regex);
					Matcher m = pattern.matcher(account);
					if (m.find()) {
						return domain;
					}
				}
			}
		}
		return "wlan.zx.chntel.com";
	}

	@Override
	public final ResultCode login(String account, String password) {
		ResultCode result = ResultCode.Failed;
		this.account = account;
		this.password = password;

		try {
			HttpGet httpGet = new HttpGet(LoginManager.probeUrl);
			HttpResponse response = this.httpClient.execute(httpGet);
			String html = CdmaLoginEngine.readStream(response.getEntity().getContent());

			for (String keyword : LoginManager.probeKeywords) {
				if (html.contains(keyword)) {
					Log.i("WLANEngine", "Already loginned!");
					return ResultCode.AlreadyLogin;
				}
			}

			boolean ok = false;

			if (html.contains("<LoginURL>")) {
				ok = true;
			} else {
				// 判断首个应答是否是重定向页面
				Matcher m = this.metaRefreshPattern.matcher(html);
				if (m.find()) {
					this.loginUrl = m.group(1);
					ok = true;
				} else {
					m = this.scriptRedirectPattern.matcher(html);
					if (m.find()) {
						this.loginUrl = m.group(1);
						ok = true;
					}
				}
				if (ok) {
					HttpGet loginGet = new HttpGet(this.loginUrl);
					response = this.httpClient.execute(loginGet);
					html = CdmaLoginEngine.readStream(response.getEntity()
							.getContent());
					if (html.contains("<LoginURL>")) {
						ok = true;
					} else {
						ok = false;
					}
				}
			}

			if (ok) {
				Matcher m = this.loginUrlPattern.matcher(html);
				if (m.find()) {
					this.loginUrl = m.group(1);

					List nameValuePairs = new ArrayList();
					nameValuePairs.add(new BasicNameValuePair("button", "Login"));
					nameValuePairs.add(new BasicNameValuePair("FNAME", "0"));
					nameValuePairs.add(new BasicNameValuePair("OriginatingServer", "http://www.origin.example"));
					if (!account.contains("@")) {
						account = account + "@"
								+ CdmaLoginEngine.resolveDomain(account);
					}
					nameValuePairs.add(new BasicNameValuePair("UserName",
							account));
					nameValuePairs.add(new BasicNameValuePair("Password",
							password));
					this.loginForm = new UrlEncodedFormEntity(nameValuePairs);
				} else {
					ok = false;
				}

				if (ok) {
					HttpPost httpPost = new HttpPost(this.loginUrl);
					httpPost.setEntity(this.loginForm);
					response = this.httpClient.execute(httpPost);
					html = CdmaLoginEngine.readStream(response.getEntity()
							.getContent());
					m = this.responseCodePattern.matcher(html);
					if (m.find()) {
						String code = m.group(1);
						if (Integer.valueOf(code).intValue() == 50) {
							m = this.logoffUrlPattern.matcher(html);
							if (m.find()) {
								this.loginUrl = m.group(1);
							}
							result = ResultCode.Success;
							Log.i("WLANEngine", "Login success!");
						} else if (Integer.valueOf(code).intValue() == 100) {
							result = ResultCode.AccountError;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	@Override
	public final ResultCode logoutFromSavedPage() {
		ResultCode result = ResultCode.Failed;
		return result;
	}

	@Override
	public final ResultCode logout() {
		ResultCode result = ResultCode.Failed;
		try {
			HttpGet httpGet = new HttpGet(this.loginUrl);
			HttpResponse response = this.httpClient.execute(httpGet);
			String html = CdmaLoginEngine.readStream(response.getEntity().getContent());
			Matcher m = this.statusCodePattern.matcher(html);
			if (m.find()) {
				String code = m.group(1);
				if (Integer.valueOf(code).intValue() == 150) {
					result = ResultCode.Success;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
