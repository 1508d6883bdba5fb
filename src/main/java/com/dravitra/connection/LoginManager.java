package com.dravitra.connection;

import android.util.Base64;

import com.b.a.a.api.ResultCode;
import com.dravitra.sdk.core.crypto.CryptoUtil;
import com.b.a.a.manager.WlanManager;
import com.b.a.a.storage.StorageManager;
import com.dravitra.client.core.util.StreamUtil;
import com.prileno.wifilocating.adwords.RemoteCalls;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 管理登录账号和状态
 */
public class LoginManager {

    /**
     * 探测URL: the server setting's probe page.
     */
    public static String probeUrl = RemoteCalls.serverUrl() + "carrier/probe";
    /**
     * 探测关键字.
     */
    public static String[] probeKeywords = {"news.baidu.com", "百度一下"};

    private static volatile LoginManager instance = null;
    private StorageManager settings = null;

    private LoginManager() {
        this.settings = StorageManager.getInstance();
    }

    /**
     * 获取默认的单例的LoginManager实例.
     *
     * @return 默认的单例的LoginManager实例
     */
    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    public final ResultCode login(final LoginType type) {
        ResultCode result = ResultCode.Failed;

        try {
            switch (type) {
                case GuideType: {
                    JSONArray dataJSON = null;
                    try {
                        byte[] encrypted = Base64.decode(this.settings.getSecureString("data").getBytes(), Base64.DEFAULT);
                        String decoded = new String(CryptoUtil.decrypt(encrypted, CryptoUtil.getKey(0)));
                        dataJSON = new JSONArray(decoded);
                    } catch (Exception e) {
                        e.printStackTrace();
                        this.settings.putBoolean("hasData", false);
                        return ResultCode.RegisterExpired;
                    }
                    LoginEngine engine = currentEngine();
                    int carrierId = 0;
                    String gateway = WlanManager.getInstance().getGateway();
                    if (gateway != null) {
                        if (gateway.equalsIgnoreCase("Chinanet")) {
                            carrierId = 2;
                        } else if (gateway.equalsIgnoreCase("CMCC")) {
                            carrierId = 1;
                        } else if (gateway.equalsIgnoreCase("CMCC-EDU")) {
                            carrierId = 3;
                        } else if (gateway.equalsIgnoreCase("CMCC-WEB")) {
                            carrierId = 1;
                        }
                    }
                    int count = dataJSON.length();
                    for (int i = 0; i < count; i++) {
                        JSONObject accountJSON = dataJSON.getJSONObject(i);
                        int accountCarrier = accountJSON.getInt("carrier");
                        if (accountCarrier == carrierId) {
                            String account = accountJSON.getString("account");
                            result = engine.login(account, accountJSON.getString("passwd"));
                            if (result != ResultCode.AccountError) {
                                return result;
                            }
                        }
                    }
                    this.settings.putInt("carrierId", carrierId);
                    this.settings.putBoolean("hasData", false);
                    result = ResultCode.RegisterExpired;
                    break;
                }
                case NormalType: {
                    byte[] encrypted = Base64.decode(settings.getSecureString("account").getBytes(), Base64.DEFAULT);
                    String decrypted = new String(CryptoUtil.decrypt(encrypted, CryptoUtil.getKey(4)));
                    JSONObject loginInfo = new JSONObject(decrypted);
                    LoginEngine engine = currentEngine();
                    result = engine.login(loginInfo.getString("Account"), loginInfo.getString("Password"));
                    break;
                }
            }
        } catch (Exception e) {
            if (e.getMessage() != null) {
                e.getMessage();
            }
            result = ResultCode.Failed;
        }

        return result;
    }

    /**
     * 注销.
     *
     * @return 注销结果代码
     */
    public static ResultCode logout() {
        return currentEngine().logout();
    }

    /**
     * 用登录时保存的页面注销.
     *
     * @return 注销结果代码
     */
    public static ResultCode logoutFromSavedPage() {
        return currentEngine().logoutFromSavedPage();
    }

    /**
     * 判断是否上网.
     *
     * @return 是否已经上网
     */
    public static boolean isOnline() {
        boolean isLoggedIn = false;

        try {
            BasicHttpParams httpParams = new BasicHttpParams();
            HttpProtocolParams.setUserAgent(httpParams, "G3WLAN");
            HttpConnectionParams.setConnectionTimeout(httpParams, 9000);
            HttpConnectionParams.setSoTimeout(httpParams, 9000);
            DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
            HttpGet httpGet = new HttpGet(LoginManager.probeUrl);
            httpClient.getParams().setParameter("http.protocol.allow-circular-redirects", true);
            HttpResponse response = httpClient.execute(httpGet);
            String content = StreamUtil.readStream(response.getEntity().getContent());
            httpClient.getConnectionManager().shutdown();

            for (String keyword : LoginManager.probeKeywords) {
                if (content.contains(keyword)) {
                    isLoggedIn = true;
                    break;
                }
            }
        } catch (Exception e) {
            if (e.getMessage() != null) {
                e.getMessage();
            }
        }

        return isLoggedIn;
    }

    private static LoginEngine currentEngine() {
        String gateway = WlanManager.getInstance().getGateway();
        LoginEngine engine;
        if (gateway != null && gateway.equalsIgnoreCase("Chinanet")) {
            engine = CdmaLoginEngine.getInstance();
        } else {
            engine = WlanEngine.getInstance();
        }
        return engine;
    }
}
