/*
 * Sample config without a ConfigDefinition annotation. Its fields, including a nested UserInfo
 * under key user, are bound by the base class, and its lifecycle hooks only log. toString lists
 * the bound values together with the inherited mVersion.
 */
package com.elbebex.wifilocating.common.config;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.elbebex.wifilocating.common.config.annotation.ConfigField;

public class DemoConf extends BaseConfig {
    private static final String TAG = DemoConf.class.getSimpleName();

    @ConfigField(key = "bgUrl")
    private String mUrl;
    @ConfigField(key = "uu")
    private String uu;
    @ConfigField(key = "q")
    private String q;
    @ConfigField(key = "user")
    private UserInfo us;

    public DemoConf(Context context) {
        super(context);
    }

    public String getUrl() {
        return mUrl;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("\n mUrl :");
        sb.append(mUrl);
        sb.append("\n q :");
        sb.append(q);
        sb.append("\n uu :");
        sb.append(uu);
        sb.append("\n mVersion :");
        sb.append(mVersion);

        // A null user is reported as such; otherwise its id and label are joined with a bar.
        if (us == null) {
            sb.append("\n user : is null");
        } else {
            sb.append("\n user :");
            sb.append(us.id + "|" + us.label);
        }
        return sb.toString();
    }

    @Override
    protected void onInit() {
        // Logs before delegating, so the hook order shows in the log.
        Log.d(TAG, "-----------onInit--------------");
        super.onInit();
    }

    @Override
    protected void onLoad(JSONObject json) {
        super.onLoad(json);
        Log.d(TAG, "-----------onLoad--------------");
    }

    @Override
    protected void onPrepareUpdate() {
        Log.d(TAG, "-----------onPrepareUpdate--------------");
    }

}
