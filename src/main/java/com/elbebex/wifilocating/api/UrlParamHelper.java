/*
 * Builds the parameter sets sent to the app's server and issues the requests. buildCommonParams
 * gathers device, network, access point and app version details into a fresh map, and every other
 * method starts from that map. The card and config calls serialize the map to JSON, URL-encode and
 * encrypt it into a single field, add fixed fields and a signature, then post it. The app store
 * calls sign the plain map, and the two URL builders append it unsigned as a query string.
 * Synchronous posts return parsed JSON or null, asynchronous ones report through the caller's
 * handler, and isSuccess checks a parsed reply.
 */
package com.elbebex.wifilocating.api;

import android.content.Context;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prileno.wifilocating.adwords.RemoteCalls;
import com.prileno.wifilocating.application.GlobalApplication;
import com.prileno.wifilocating.ui.activity.support.AccessPoint;
import com.prileno.wifilocating.util.ApStateFactory;
import com.prileno.wifilocating.util.AppConfig;
import com.prileno.wifilocating.util.AppState;
import com.prileno.wifilocating.util.CipherFactory;
import com.prileno.wifilocating.util.HttpClient2;
import com.prileno.wifilocating.util.WifiUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.SyncHttpClient;

import java.util.HashMap;

public final class UrlParamHelper
{
    /**
     * One shared loopj client for all asynchronous posts; replies arrive through the handler each
     * caller passes in.
     */
    private static AsyncHttpClient asyncClient = new AsyncHttpClient();
    private static SyncHttpClient syncClient = new SyncHttpClient();
    public static final Byte lock[] = new Byte[0];
    
    
    public static JSONObject getChinaCard()
    {
        JSONObject retObj = null;
        // The common params become JSON first; the map is then cleared and reused to carry only
        // the encrypted payload and the fixed fields.
        HashMap<String, String> params = buildCommonParams("");
        String json = JSON.toJSONString(params);
        params.clear();
        try {
            // The JSON is URL-encoded as UTF-8 before encryption; if the cipher throws, null is
            // returned and no request is sent.
            String data = CipherFactory.getCipher(0).encrypt(
                    Uri.encode(json.trim(), "UTF-8")).trim();
            params.put("", data);
        } catch (Exception e) {
            return retObj;
        }
        params.put("appId", "YOUR_APP_ID");
        params.put("pid", "");
        params.put("", "");
        params.put("", "");
        // sign receives the finished map, so this must stay the last put; any entry added
        // afterwards is not passed to it.
        params.put("sign", ApStateFactory.sign(params, AppConfig.keyThree));
        
        // client.post returns the reply text directly, so the caller waits until the reply
        // arrives.
        HttpClient2 client = new HttpClient2(RemoteCalls.serverUrl() + "card/fa.sec");
        try {
            String ret = client.post(params);
            
            // A failed post and an unparseable reply are both swallowed and leave null, so callers
            // cannot tell a network error from a bad body.
            retObj = JSON.parseObject(ret);
        } catch (Exception e) {
        }
        
        return retObj;
    }
    
    /**
     * Builds a GET URL rather than sending a request; the fields are neither encrypted nor signed,
     * and RequestParams URL-encodes them into the query string.
     */
    public static String buildAppDownUrl(String storeId, String readableStoreId, String iconUrl, int pageIndex, int position, int dPos)
    {
        HashMap<String, String> params = buildCommonParams("appdown");
        params.put("storeId", storeId);
        params.put("readableId", readableStoreId);
        params.put("", iconUrl);
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("position", String.valueOf(position));
        params.put("dPos", String.valueOf(dPos));
        
        return (RemoteCalls.serverUrl() + "appstore/appdown.do?" + (new RequestParams(params)).toString());
    }
    
    /**
     * Targets the same download endpoint as buildAppDownUrl, but the entry is keyed by appKey, hid
     * and signature instead of store ids.
     */
    public static String buildDownloadUrl(Context context, String appKey, String hid, String signature, String appSource, int dPos)
    {
        HashMap<String, String> params = buildCommonParams("appdown");
        params.put("appKey", appKey);
        params.put("hid", hid);
        params.put("signature", signature);
        params.put("src", appSource);
        params.put("dPos", String.valueOf(dPos));
        
        return (RemoteCalls.serverUrl() + "appstore/appdown.do?" + (new RequestParams(params)).toString());
    }
    
    /**
     * Returns a new map on each call, so callers may add or clear entries without affecting one
     * another.
     */
    public static HashMap<String, String> buildCommonParams(String pid)
    {
        HashMap<String, String> params = new HashMap<String, String>();
        GlobalApplication app = GlobalApplication.getInstance();
        AccessPoint accessPoint = AppState.getInstance().getAccessPoint();
        String capBssid, capWssid, lang, latitude, longitude, netModel, userToken;
        // Falls back to the WLAN lookup when the first MAC query gives null or empty.
        String mac = WifiUtils.getMacAddress();
        if (TextUtils.isEmpty(mac)) {
            mac = WifiUtils.getWlanMacAddress();
        }

        params.put("appId", "YOUR_APP_ID");
        // With no current access point, the BSSID and SSID are sent empty instead of failing.
        params.put("capBssid", "".equals(capBssid = (null == accessPoint ? "" : accessPoint.bssid)) ? "" : capBssid);
        params.put("capSsid", "".equals(capWssid =(accessPoint == null || TextUtils.isEmpty(accessPoint.ssid))
                ? "" : accessPoint.ssid.replaceAll("", "*")) ? "" : capWssid);
        params.put("chanId", app.getChannelId());
        params.put("dhid", app.getAppPreferences().getDhid());
        params.put("uhid", app.getAppPreferences().getUhid());
        params.put("imei", app.getImei());
        params.put("lang", "".equals(lang = "") ? "" : lang);
        params.put("lati", "".equals(latitude = "") ? "" : latitude);
        params.put("longi", "".equals(longitude = "") ? "" : longitude);
        params.put("mac", "".equals(mac) ? "" : mac);
        params.put("mapSP", "");
        NetworkInfo aNetworkInfo = GlobalApplication.getInstance()
                .getConnectivityManager().getActiveNetworkInfo();
        // Types 0 and 1 are ConnectivityManager.TYPE_MOBILE and TYPE_WIFI; any other type takes
        // the inner else, and a missing active network takes the outer one.
        params.put("netModel", "".equals(netModel = aNetworkInfo != null ? (aNetworkInfo
                .getType() == 0 ? "" : (aNetworkInfo.getType() == 1 ? ""
                : "")) : "") ? "" : netModel);
        params.put("origChanId", app.loadChannel());
        params.put("pid", pid);
        // Current time in milliseconds, so each map carries the time it was built.
        params.put("", String.valueOf(System.currentTimeMillis()));
        params.put("userToken", "".equals(userToken = "") ? "" : userToken);
        params.put("", String.valueOf(app.getVersionCode()));
        params.put("", app.getVersionName());
        return params;
    }

    public static void updateConfig(JSONObject config, ResponseHandlerInterface responseHandler)
    {
        // Unlike the card calls, the supplied config object is nested inside the JSON before
        // encryption, next to the common fields and cate "config".
        HashMap<String, String> params = buildCommonParams("");
        params.put("cate", "config");
        JSONObject json = (JSONObject)JSON.toJSON(params);
        json.put("", config);
        String postData = json.toJSONString();
        
        params.clear();
        try {
            String data = CipherFactory.getCipher(0).encrypt(
                    Uri.encode(postData.trim(), "UTF-8")).trim();
            params.put("", data);
        } catch (Exception e) {
            // On encryption failure the method returns without posting, so responseHandler gets no
            // callback at all.
            return;
        }
        
        params.put("appId", "YOUR_APP_ID");
        params.put("pid", "");
        params.put("", "");
        params.put("", "");
        params.put("sign", ApStateFactory.sign(params, AppConfig.keyThree));
        
        RequestParams requestParams = new RequestParams(params);
        
        // Asynchronous; the outcome arrives only through responseHandler.
        asyncClient.post(RemoteCalls.serverUrl() + "config", requestParams, responseHandler);
    }
    
    public static void requestAppList(String storeId, String readableId, int listBegin, ResponseHandlerInterface responseHandler)
    {
        HashMap<String, String> params = buildCommonParams("");
        
        params.put("storeId", storeId);
        params.put("readableId", readableId);
        // listBegin is sent as the range start with a fixed size of 20, e.g. passing 40 sends
        // appListBegin=40 and appListSize=20.
        params.put("appListBegin", String.valueOf(listBegin));
        params.put("appListSize", String.valueOf(20));
        params.put("", "");
        // The app store requests send plain form fields plus a signature, without the encryption
        // step that the card and config calls use.
        params.put("sign", ApStateFactory.sign(params, AppConfig.keyThree));
        
        RequestParams requestParams = new RequestParams(params);
         
        asyncClient.post(RemoteCalls.serverUrl() + "appstore/fa.scmd", requestParams, responseHandler);
    }
    
    /**
     * Posts to the same endpoint as requestAppList, sending the item's page index and position
     * instead of a list range.
     */
    public static void requestAppDetail(String storeId, String readableId, String iconUrl, int pageIndex, int position, ResponseHandlerInterface responseHandler)
    {
        HashMap<String, String> params = buildCommonParams("");
        
        params.put("storeId", storeId);
        params.put("readableId", readableId);
        params.put("", iconUrl);
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("position", String.valueOf(position));
        params.put("", "");
        params.put("sign", ApStateFactory.sign(params, AppConfig.keyThree));
    
        RequestParams requestParams = new RequestParams(params);
        
        asyncClient.post(RemoteCalls.serverUrl() + "appstore/fa.scmd", requestParams, responseHandler);
    }
    
    /**
     * Returns false for null, for a reply whose status field is not the string "0", and when
     * reading the field throws.
     */
    public static final boolean isSuccess(JSONObject totalObj)
    {
        boolean isSuccessful = false;
        if (totalObj == null) {
            return isSuccessful;
        }
        try {
            String result = totalObj.getString("");
            isSuccessful = "0".equals(result);
        } catch (Exception ex) {
        }
        return isSuccessful;
    }
    
    /**
     * Same request as getChinaCard, built and posted step for step; returns the parsed reply or
     * null.
     */
    public static JSONObject getChinaCardData()
    {
        JSONObject retObj = null;
        HashMap<String, String> params = buildCommonParams("");
        String json = JSON.toJSONString(params);
        params.clear();
        try {
            String data = CipherFactory.getCipher(0).encrypt(
                    Uri.encode(json.trim(), "UTF-8")).trim();
            params.put("", data);
        } catch (Exception e) {
            return retObj;
        }
        params.put("appId", "YOUR_APP_ID");
        params.put("pid", "");
        params.put("", "");
        params.put("", "");
        params.put("sign", ApStateFactory.sign(params, AppConfig.keyThree));
        
        HttpClient2 client = new HttpClient2(RemoteCalls.serverUrl() + "card/fa.sec");
        try {
            String ret = client.post(params);
            
            retObj = JSON.parseObject(ret);
        } catch (Exception e) {
        }
        
        return retObj;
    }
}
