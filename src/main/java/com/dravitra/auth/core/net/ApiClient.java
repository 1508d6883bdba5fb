/*
 * Talks to an authentication server through JSON POST requests whose bodies are encrypted and
 * Base64-encoded. negotiate must succeed first: it creates a random session key, sends it (itself
 * encrypted) together with the encrypted device fields, and keeps the returned token and server
 * address in m_token and m_BaseUrl. The other request methods and reportResult return Failed while
 * m_BaseUrl is still null. Later bodies are wrapped in a one-field object whose field name comes
 * from the token, and every reply is expected in that same one-field shape. The build*ResultBody
 * methods produce bodies encrypted with a fixed indexed key, in the form reportResult takes.
 */
package com.dravitra.auth.core.net;

import android.util.Base64;

import com.b.a.a.api.ResultCode;
import com.dravitra.sdk.core.crypto.CryptoUtil;
import com.b.a.a.manager.WlanManager;
import com.b.a.a.session.TrafficSession;
import com.b.a.a.storage.StorageManager;
import com.dravitra.auth.core.util.ReportType;
import com.dravitra.client.core.util.StreamUtil;

import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One lazily created instance holds the HTTP client, token, session key and server address, so
 * every caller in the process shares one session.
 */
public class ApiClient {
	/**
	 * volatile lets the unlocked first check in getInstance see only a fully constructed instance.
	 */
	private static volatile ApiClient s_instance = null;

	//服务器默认的地址
	private static final byte[] g_baseUrlEncode = {};
	//协商的地址
	private static final byte[] g_urlEncode = {};
	//心跳地址
	private static final byte[] g_urlHeartbeatEncode = {};
	//获取数据的地址
	private static final byte[] g_urlRequestDataEncode = {};
	//获取账号的地址
	private static final byte[] g_urlAccountEncode = {};
	//退出的地址
	private static final byte[] g_urlLogoutEncode = {};
	//上报登陆结果的地址
	private static final byte[] g_urlLoginResultEncode = {};
	//上报退出结果的地址
	private static final byte[] g_urlLogoutResultEncode = {};

	/**
	 * Supplies the app key, package name, uuid, gateway, local IP and plan type that go into
	 * request bodies.
	 */
	private WlanManager m_Manager = null;//设备信息
	private StorageManager storage = null;

	/**
	 * A single client serves every request, so the timeouts set in the constructor apply to all of
	 * them.
	 */
	private HttpClient m_HttpClient = null;

	/**
	 * Set only from negotiate replies. CryptoUtil.keyFromToken(m_token) names the outer field of
	 * each wrapped body, and only buildLoginResultBody falls back to CryptoUtil.defaultTokenName()
	 * when it is null.
	 */
	private String m_token = null;//会话令牌
	/**
	 * Replaced at the start of each negotiate attempt, before anything is sent, so a failed
	 * negotiation still discards the previous key.
	 */
	private SecretKey m_skey = null;//会话密钥

	/**
	 * Filled from negotiate replies and used as the URL prefix by every later request; a null
	 * value makes those methods return Failed without any network call.
	 */
	private String m_BaseUrl = null;//服务器地址
	
	private ApiClient() {
		m_Manager = WlanManager.getInstance();
		

		storage = StorageManager.getInstance();

		{
			// Both the connect and read timeouts are 9000 ms. A request that cannot connect, or a
			// socket that stays silent for 9 s, throws, and each public caller turns that into
			// Failed.
			BasicHttpParams httpParameters = new BasicHttpParams();
			int timeoutConnection = 9000;
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);

			int timeoutSocket = 9000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

			m_HttpClient = new DefaultHttpClient(httpParameters);
		}
		
	}

	public static ApiClient getInstance() {
		// Double-checked locking: the lock is taken only while no instance exists yet, and the
		// second check stops two racing threads from both constructing one.
		if (s_instance == null) {
			synchronized (ApiClient.class) {
				if (s_instance == null) {
					s_instance = new ApiClient();
				}
			}
		}

		return s_instance;
	}

	/**
	 * Encrypts the JSON text with the session key, Base64-encodes it, and wraps it as {name:
	 * ciphertext}, where the name comes from the current token. Base64.DEFAULT adds line breaks,
	 * and JSON escapes them inside the value.
	 */
	private String encryptBody(JSONObject body) throws InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException, JSONException {
		byte[] encrypted = CryptoUtil.encrypt(body.toString().getBytes(), m_skey);
		String encryptedContent = new String(Base64.encode(encrypted,
				Base64.DEFAULT));
		String binName = CryptoUtil.keyFromToken(m_token);
		JSONObject obj = new JSONObject();
		obj.put(binName, encryptedContent);
		return obj.toString();
	}

	/**
	 * Reply decryption uses the current session key. reportResult calls sendRequest directly so
	 * that it can pass a different key.
	 */
	private JSONObject post(String url, String content) throws Exception {
		return sendRequest(url, content, m_skey);
	}

	/**
	 * content is sent exactly as given. key is used only to decrypt the reply, so the caller must
	 * have encrypted the request with a matching scheme.
	 */
	private JSONObject sendRequest(String url, String content, SecretKey key) throws Exception {
		HttpPost post = new HttpPost(url);

		StringEntity postData;
		HttpResponse httpResponse = null;
		JSONObject jobjBody = null;

		postData = new StringEntity(content);
		postData.setContentEncoding(new BasicHeader("Content-Type",
				"application/json"));

		post.setEntity(postData);

		httpResponse = m_HttpClient.execute(post);
		{
			InputStream inputStream = httpResponse.getEntity().getContent();
			String responseText = StreamUtil.readString(inputStream);

			jobjBody = new JSONObject(responseText);

			// the response carries a single field whose value is the encrypted payload
			Iterator<?> iter = jobjBody.keys();
			// An empty reply object makes next() throw, which callers turn into Failed. If the
			// reply has several fields, only the first one the iterator returns is used.
			String key1 = iter.next().toString();
			String strData = jobjBody.getString(key1);

			byte[] decodeResult = Base64.decode(strData, Base64.DEFAULT);
			// A wrong key or corrupted data makes decrypt or the JSON parse throw, and the
			// exception propagates to the public caller.
			byte[] rawContent = CryptoUtil.decrypt(decodeResult, key);
			jobjBody = new JSONObject(new String(rawContent));
		}

		return jobjBody;
	}

	public final ResultCode  negotiate(int zoneType, boolean bNetworkServiceOnly) {

		ResultCode result =ResultCode.Failed;

		JSONObject objLoginMeta = null;

		try {
			JSONObject objLoginBody = new JSONObject();

			// Maps the flag to 1 for true and 0 for false, because the body stores an int.
			int ynType = bNetworkServiceOnly ? 1 : 0;

			objLoginBody.put(CryptoUtil.decodeString(new byte[] {}),
					CryptoUtil.decodeString(new byte[] {}));
			objLoginBody.put(
					CryptoUtil.decodeString(new byte[] {}),
					m_Manager.getAppKey());
			objLoginBody.put(CryptoUtil.decodeString(new byte[] {}), m_Manager
					.getPackageName());
			objLoginBody.put(CryptoUtil.decodeString(new byte[] {}), m_Manager
					.getUuid());
			objLoginBody.put(CryptoUtil.decodeString(new byte[] {}), "");
			objLoginBody.put("StartTime", System.currentTimeMillis());//时间
			objLoginBody.put("Type", zoneType);
			objLoginBody.put("", ynType);

			// The new key must exist before the body below is encrypted with it. Replies to this
			// negotiation are also decrypted with it through post().
			this.m_skey = CryptoUtil.generateKey();//随机密钥

			String encodeContent = objLoginBody.toString();
			{
				byte[] encodeArray = encodeContent.getBytes();

				{
					byte[] seedArray = this.m_skey.getEncoded();

					// The raw session key travels in the same request, encrypted by
					// CryptoUtil.encryptKey, next to the body that is encrypted with the session
					// key itself.
					byte[] encodedKey = CryptoUtil.encryptKey(seedArray);// 加密的密钥

					objLoginMeta = new JSONObject();

					String encryptedKey = new String(Base64.encode(encodedKey, Base64.DEFAULT));
					String encryptedContent = new String(Base64.encode( CryptoUtil.encrypt(encodeArray, this.m_skey), Base64.DEFAULT));

					objLoginMeta.put(CryptoUtil.keyFieldName(), encryptedKey);
					objLoginMeta.put(CryptoUtil.contentFieldName(), encryptedContent);
				}
			}
			String baseUrl = storage
					.getSecureString(CryptoUtil.decodeString(new byte[] {}));
			if(baseUrl==null||baseUrl.length()<10)
				baseUrl=CryptoUtil.decodeString(g_baseUrlEncode);
			
			{
				String strUrl = baseUrl+ CryptoUtil.decodeString(g_urlEncode);
				String strLoginMeta = objLoginMeta.toString();

				JSONObject obj1 = null;
				{
					obj1 = this.post(strUrl, strLoginMeta);

					// process response
					String checkCode = obj1.getString(CryptoUtil.decodeString(new byte[] {}));
					// Only the check code "0" goes on. Any other code skips to the end with result
					// still Failed.
					if (checkCode.equals("0")) {
						m_token = obj1.getString(CryptoUtil.decodeString(new byte[] {}));
						m_BaseUrl = obj1.getString(CryptoUtil.decodeString(new byte[] {})).replace("\\","");

						// Both fields have already been overwritten at this point, so an empty
						// token leaves m_BaseUrl set to the returned address, or to "" when that
						// was empty.
						if (m_token.length() <= 0 || m_BaseUrl.length() <= 0)
							return ResultCode.Failed;

						// A case-insensitive match means the server accepted the address this
						// request was sent to. Only then is one reply field saved to secure
						// storage.
						if (baseUrl.equalsIgnoreCase(m_BaseUrl)) {
							result = ResultCode.Success;
							storage.putSecureString(CryptoUtil.decodeString(new byte[] {}), obj1.getString(CryptoUtil.decodeString(new byte[] {})));
							return ResultCode.Success;
						}
						else{
							// the server redirected to another address: negotiate again there
							baseUrl=m_BaseUrl;

							// The retry re-sends the same strLoginMeta, so the same session key is
							// used. Only one redirect is followed.
							strUrl = baseUrl+ CryptoUtil.decodeString(g_urlEncode);

							obj1 = this.post(strUrl, strLoginMeta);

							// process response
							m_token = obj1.getString(CryptoUtil.decodeString(new byte[] {}));
							m_BaseUrl = obj1.getString(CryptoUtil.decodeString(new byte[] {})).replace("\\","");

							if (m_token.length() > 1&& m_BaseUrl.length() > 1) {
								// Success requires that the second reply names the same address
								// just used. In that case the address and one reply field are both
								// saved. Otherwise Failed is returned, with m_token and m_BaseUrl
								// already replaced.
								if (baseUrl.equalsIgnoreCase(m_BaseUrl)) {
									result = ResultCode.Success;
									storage.putSecureString(CryptoUtil.decodeString(new byte[] {}), baseUrl);
									storage.putSecureString(CryptoUtil.decodeString(new byte[] {}), obj1.getString(CryptoUtil.decodeString(new byte[] {})));
								}
								return result;
							}

						}
					}

				}
			}
		} catch (Exception e) {
			if (e.getMessage() != null) {
				e.getMessage();
			}
		}
		
		// Network, JSON and crypto exceptions all end here, and the method returns Failed.
		return result;
	}

	public final ResultCode reportResult(String reportBody, ReportType reportType) {
		if (m_BaseUrl == null) {
			return ResultCode.Failed;
		}

		try {
			String strUrl = null;

			if (reportType == ReportType.LoginResult) {
				// Only the two report types choose a path. The result is appended to m_BaseUrl
				// below.
				strUrl = CryptoUtil.decodeString(g_urlLoginResultEncode);
			} else if (reportType == ReportType.LogoutResult) {
				strUrl = CryptoUtil.decodeString(g_urlLogoutResultEncode);
			}

			String tmpTokenName = CryptoUtil.keyFromToken(m_token);

			// reportBody is encrypted again, this time with indexed key 11. The reply is decrypted
			// with key 11 as well, not with the session key, so reporting does not depend on
			// m_skey.
			byte[] encrypted = CryptoUtil.encrypt(reportBody.getBytes(),
					CryptoUtil.getKey(11));

			String tmpTokenValue = new String(Base64.encode(encrypted,
					Base64.DEFAULT));

			JSONObject obj1 = new JSONObject();
			obj1.put(tmpTokenName, tmpTokenValue);

			JSONObject obj2 = sendRequest(
					m_BaseUrl + strUrl,
					obj1.toString(), CryptoUtil.getKey(11));

			// Success is returned only for check code "0". A reply without that field throws and
			// ends as Failed.
			String checkCode = obj2.getString(CryptoUtil.decodeString(new byte[] {}));

			if (checkCode.equals("0"))
				return ResultCode.Success;

		} catch (Exception tt) {
			if (tt.getMessage() != null) {
				tt.getMessage();
			}
		}

		return ResultCode.Failed;
	}

	/**
	 * Builds the logout report from device fields, token, online seconds, login time, result code
	 * and network start and stop times, all encrypted with indexed key 7. Nothing is sent here.
	 */
	public final String buildLogoutResultBody(long onlineTimeInSec,
			ResultCode resultCode, long loginTime, long networkStartTime,
			long networkStopTime)
			throws InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException, JSONException {

		JSONObject objBody = new JSONObject();
		objBody.put(CryptoUtil.decodeString(new byte[] {}),
				CryptoUtil.decodeString(new byte[] {}));
		objBody.put(CryptoUtil
				.decodeString(new byte[] {}),
				m_Manager.getAppKey());
		objBody.put(CryptoUtil.decodeString(new byte[] {}), m_Manager.getPackageName());
		objBody.put(CryptoUtil
				.decodeString(new byte[] {}),
				m_Manager.getUuid());
		objBody.put(CryptoUtil.decodeString(new byte[] {}),
				m_Manager.getGateway());
		objBody.put(CryptoUtil.decodeString(new byte[] {}), m_token);
		objBody.put(CryptoUtil.decodeString(new byte[] {}), onlineTimeInSec);
		objBody.put(CryptoUtil.decodeString(new byte[] {}), loginTime);
		objBody.put(CryptoUtil.decodeString(new byte[] {}),
				resultCode);
		objBody.put(CryptoUtil.decodeString(new byte[] {}), networkStartTime);
		objBody.put(CryptoUtil
				.decodeString(new byte[] {}),
				networkStopTime);

		JSONObject encryptedBody = null;
		{
			byte[] encodeArray = objBody.toString().getBytes();

			byte[] encrypted = CryptoUtil.encrypt(encodeArray,
					CryptoUtil.getKey(7));

			String tmpTokenValue = new String(Base64.encode(encrypted,
					Base64.DEFAULT));

			// Unlike buildLoginResultBody, this method has no fallback name for a null token.
			String tmpTokenName = CryptoUtil.keyFromToken(m_token);

			encryptedBody = new JSONObject();
			encryptedBody.put(tmpTokenName, tmpTokenValue);

			return encryptedBody.toString();
		}
	}

	public final String buildLoginResultBody(ResultCode resultCode,
			long loginStartTime, String wlanUserMac, String wlanAcName,
			String account, String portalUrl, int errorCode, boolean bValidCheck)
			throws InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException, JSONException {

		// These two values are nested as a separate object and then added to the outer body as its
		// string form. The outer JSON therefore carries them as one escaped string, not as an
		// object.
		JSONObject tmpWlanObject = new JSONObject();
		tmpWlanObject.put("", m_Manager.getLocalIp());
		tmpWlanObject
				.put("", wlanAcName);
		
		JSONObject objBody = new JSONObject();
		objBody.put(CryptoUtil.decodeString(new byte[] {}),
				CryptoUtil.decodeString(new byte[] {}));
		objBody.put(CryptoUtil
				.decodeString(new byte[] {}),
				m_Manager.getAppKey());
		objBody.put(CryptoUtil.decodeString(new byte[] {}), m_Manager.getPackageName());
		objBody.put(CryptoUtil
				.decodeString(new byte[] {}),
				m_Manager.getUuid());
		objBody.put(CryptoUtil.decodeString(new byte[] {}),
			m_Manager.getGateway());
		
		objBody.put(CryptoUtil.decodeString(new byte[] {}), tmpWlanObject.toString());

		objBody.put(CryptoUtil.decodeString(new byte[] {}), m_token);

		objBody.put(CryptoUtil.decodeString(new byte[] {}), resultCode);
		
		objBody.put(CryptoUtil.decodeString(new byte[] {}), loginStartTime);
		
		objBody.put(CryptoUtil.decodeString(new byte[] {}), wlanUserMac);
		
		objBody.put("Account", account);
		
		objBody.put("ErrorCode", errorCode);
		
		objBody.put("PortalUrl",portalUrl);
		
		// Two fields are always sent as 0L in the login report.
		objBody.put(CryptoUtil.decodeString(new byte[] {}), 0L);
		
		objBody.put(CryptoUtil.decodeString(new byte[] {}), 0L);
		
		objBody.put("ValidAp", bValidCheck);

		{
			byte[] encodeArray = objBody.toString().getBytes();

			byte[] encrypted = CryptoUtil.encrypt(encodeArray,CryptoUtil.getKey(7));

			String tmpTokenValue = new String(Base64.encode(encrypted,Base64.DEFAULT));

			String tmpTokenName = "";

			// A null token means negotiation has not produced one yet, so a fixed default name
			// lets the login report be built anyway.
			if (m_token == null)
				tmpTokenName = CryptoUtil.defaultTokenName();
			else
				tmpTokenName = CryptoUtil.keyFromToken(m_token);

			JSONObject obj1 = new JSONObject();
			obj1.put(tmpTokenName, tmpTokenValue);
			return obj1.toString();

		}
	}

	/**
	 * Sends a stored counter and the stored "data" string. On check code "0" it replaces "data"
	 * with the reply's "Data" field and resets the counter to 0.
	 */
	public final ResultCode requestData() {
		if (m_BaseUrl == null) {
			return ResultCode.Failed;
		}

		JSONObject objData = null;
		JSONObject objBody = null;
		try {
			objBody = new JSONObject();
			objBody.put(CryptoUtil.decodeString(new byte[] {}),
					CryptoUtil.decodeString(new byte[] {}));
			objBody.put(CryptoUtil.decodeString(new byte[] {}), m_Manager.getAppKey());
			objBody.put(CryptoUtil.decodeString(new byte[] {}), m_Manager.getPackageName());
			objBody.put(CryptoUtil.decodeString(new byte[] {}), m_Manager.getUuid());
			objBody.put(CryptoUtil.decodeString(new byte[] {}), "");

			objBody.put(CryptoUtil.decodeString(new byte[] {}),storage.getInt(CryptoUtil.decodeString(new byte[] {}),0));
			objBody.put(CryptoUtil.decodeString(new byte[] {}),storage.getSecureString("data"));

			// encryptBody uses the session key, so this request and its reply both depend on the
			// key from the last negotiate.
			objData = this.post(m_BaseUrl+ CryptoUtil.decodeString(g_urlRequestDataEncode),encryptBody(objBody));
			String checkCode = objData.getString(CryptoUtil.decodeString(new byte[] {}));
			if (checkCode.equals("0")) {
				storage.putSecureString("data",objData.getString("Data"));
				// Both writes happen before Success is returned. A failure leaves the stored
				// values unchanged.
				storage.putInt(CryptoUtil.decodeString(new byte[] {}), 0);

				return ResultCode.Success;
			}

		} catch (Exception tt) {
			if (tt.getMessage() != null) {
				tt.getMessage();
			}
		}

		return ResultCode.Failed;
	}

	/**
	 * Sends the plan type as "Role" together with the gateway and token. On check code "0" it
	 * stores the reply's "Data" under "account".
	 */
	public final ResultCode requestAccount() {
		if (m_BaseUrl == null) {
			return ResultCode.Failed;
		}

		JSONObject objData = null;
		JSONObject objBody = null;
		try {
			objBody = new JSONObject();

			objBody.put(CryptoUtil.decodeString(new byte[] {}), CryptoUtil.decodeString(new byte[] {}));
			objBody.put(CryptoUtil.decodeString(new byte[] {}), m_Manager.getAppKey());
			objBody.put(CryptoUtil.decodeString(new byte[] {}), m_Manager.getPackageName());
			objBody.put(CryptoUtil.decodeString(new byte[] {}), m_Manager.getUuid());
			objBody.put("Role", WlanManager.getInstance().getPlanType());
			objBody.put(CryptoUtil.decodeString(new byte[] {}), WlanManager.getInstance().getGateway());
			objBody.put(CryptoUtil.decodeString(new byte[] {}), m_token);

			objData = this.post(m_BaseUrl+ CryptoUtil.decodeString(g_urlAccountEncode),encryptBody(objBody));
			String checkCode = objData.getString(CryptoUtil.decodeString(new byte[] {}));
			if (checkCode.equals("0")) {
				storage.putSecureString("account",objData.getString("Data"));

				return ResultCode.Success;
			}

		} catch (Exception tt) {
			if (tt.getMessage() != null) {
				tt.getMessage();
			}
		}

		return ResultCode.Failed;

	}

	/**
	 * Reports elapsed seconds and consumed flow from TrafficSession. Success depends only on the
	 * check code, and nothing is stored.
	 */
	public final ResultCode heartbeat() {
		if (m_BaseUrl == null) {
			return ResultCode.Failed;
		}

		JSONObject objData = null;
		JSONObject objBody = null;
		try {
			objBody = new JSONObject();
			objBody.put(CryptoUtil.decodeString(new byte[] {}), CryptoUtil.decodeString(new byte[] {}));
			objBody.put(CryptoUtil.decodeString(new byte[] {}), m_Manager.getAppKey());
			objBody.put(CryptoUtil.decodeString(new byte[] {}), m_Manager.getPackageName());
			objBody.put(CryptoUtil.decodeString(new byte[] {}), m_Manager.getUuid());
			objBody.put(CryptoUtil.decodeString(new byte[] {}),WlanManager.getInstance().getGateway());
			objBody.put(CryptoUtil.decodeString(new byte[] {}), m_token);
	
			objBody.put(CryptoUtil.decodeString(new byte[] {}),TrafficSession.getInstance().getElapsedSeconds());
			objBody.put(CryptoUtil.decodeString(new byte[] {}),TrafficSession.getInstance().getConsumedFlow());
			
			objData = this.post(m_BaseUrl+ CryptoUtil.decodeString(g_urlHeartbeatEncode),encryptBody(objBody));
			String checkCode = objData.getString(CryptoUtil.decodeString(new byte[] {}));
			if (checkCode.equals("0")) {
				return ResultCode.Success;
			}

		} catch (Exception tt) {
			if (tt.getMessage() != null) {
				tt.getMessage();
			}
		}

		return ResultCode.Failed;

	}
	
	/**
	 * Sends the same fields as heartbeat plus the current time as "LogoutTime". The token and
	 * m_BaseUrl are left in place, so later calls still pass the null guard.
	 */
	public final ResultCode requestLogout() {
		if (m_BaseUrl == null) {
			return ResultCode.Failed;
		}

		JSONObject objData = null;
		JSONObject objBody = null;
		try {
			objBody = new JSONObject();
			objBody.put(CryptoUtil.decodeString(new byte[] {}), CryptoUtil.decodeString(new byte[] {}));
			objBody.put(CryptoUtil.decodeString(new byte[] {}), m_Manager.getAppKey());
			objBody.put(CryptoUtil.decodeString(new byte[] {}), m_Manager.getPackageName());
			objBody.put(CryptoUtil.decodeString(new byte[] {}), m_Manager.getUuid());
			objBody.put(CryptoUtil.decodeString(new byte[] {}),WlanManager.getInstance().getGateway());
			objBody.put(CryptoUtil.decodeString(new byte[] {}), m_token);
	
			objBody.put(CryptoUtil.decodeString(new byte[] {}),TrafficSession.getInstance().getElapsedSeconds());
			objBody.put(CryptoUtil.decodeString(new byte[] {}),TrafficSession.getInstance().getConsumedFlow());
			
			objBody.put("LogoutTime",System.currentTimeMillis());

			objData = this.post(m_BaseUrl+ CryptoUtil.decodeString(g_urlLogoutEncode),encryptBody(objBody));
			String checkCode = objData.getString(CryptoUtil.decodeString(new byte[] {}));
			if (checkCode.equals("0")) {
				return ResultCode.Success;
			}

		} catch (Exception tt) {
			if (tt.getMessage() != null) {
				tt.getMessage();
			}
		}

		return ResultCode.Failed;

	}

}
