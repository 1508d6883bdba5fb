package com.prileno.wifilocating.net;

import android.content.Context;

import com.elbebex.wifilocating.api.UrlParamHelper;
import com.loopj.android.http.TextHttpResponseHandler;
import com.prileno.wifilocating.adwords.AppDetailListener;

import org.apache.http.Header;

/**
 * Requests of the app store for one screen. The reply text goes to the callback's onResponse,
 * a failed request to its onFailure; after cancel() nothing more is delivered.
 */
public final class AppListRequest {

    private final Context context;
    private volatile boolean cancelled;

    public AppListRequest(Context context) {
        this.context = context;
    }

    public final void requestAppDetail(String storeId, String readableId, String hid, int pageIndex, int position,
            final AppDetailListener callback) {
        cancelled = false;
        UrlParamHelper.requestAppDetail(storeId, readableId, hid, pageIndex, position, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (!cancelled) {
                    callback.onResponse(responseString);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (!cancelled) {
                    callback.onFailure();
                }
            }
        });
    }

    public final void cancel() {
        cancelled = true;
    }
}
