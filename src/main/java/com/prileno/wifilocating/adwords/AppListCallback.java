package com.prileno.wifilocating.adwords;

/**
 * 应用列表请求的回调：onResponse 收到应答文本（失败时为 null）。
 */
public interface AppListCallback {
    void onError();

    void onSuccess(String result);

    void onResponse(String result);
}
