package com.prileno.wifilocating.adwords;

import android.content.Context;

import com.elbebex.wifilocating.api.UrlParamHelper;
import com.loopj.android.http.TextHttpResponseHandler;
import com.prileno.wifilocating.util.ApStateFactory;
import com.prileno.wifilocating.util.AppConfig;

import org.apache.http.Header;

import java.util.HashMap;

/**
 * 应用商店的列表请求，以及商店行为的上报。
 */
public final class StatsReporter {
    private volatile boolean cancelled = false;

    public StatsReporter(Context context) {
    }

    /** Reports one store action (store id, action, source, extra JSON) on its own thread. */
    public final void report(String store, String act, String src, String extra) {
        final HashMap<String, String> params = UrlParamHelper.buildCommonParams("storeact");
        params.put("storeId", store);
        params.put("act", act);
        params.put("src", src);
        params.put("ext", extra);
        params.put("sign", ApStateFactory.sign(params, AppConfig.keyThree));
        new Thread() {
            @Override
            public void run() {
                RemoteApi.request(RemoteCalls.serverUrl() + "appstore/fa.scmd", params);
            }
        }.start();
    }

    public final void requestAppList(String storeId, String readableId, int listBegin, final AppListCallback callback) {
        cancelled = false;
        UrlParamHelper.requestAppList(storeId, readableId, listBegin, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (!cancelled) {
                    callback.onResponse(responseString);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (!cancelled) {
                    callback.onResponse(null);
                }
            }
        });
    }

    /** Answers of requests made so far are no longer delivered. */
    public final void cancelAll() {
        cancelled = true;
    }
}
