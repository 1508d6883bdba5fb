package com.prileno.wifilocating.adwords;

/**
 * 应用详情请求的回调：onResponse 收到应答文本，请求失败时 onFailure。
 */
public interface AppDetailListener {
    void onFailure();

    void onResponse(String result);

    void parseResponse(String result);
}
