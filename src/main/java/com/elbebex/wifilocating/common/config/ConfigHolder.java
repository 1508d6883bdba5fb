/*
 * Process-wide holder that builds the ConfigManager once, loads stored configs into it and starts
 * server refreshes. requestUpdate sets the updating flag and sends the current versions.
 * ConfigResponseHandler clears the flag when the reply or failure arrives, so calls made in
 * between do nothing.
 */
package com.elbebex.wifilocating.common.config;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.elbebex.wifilocating.api.UrlParamHelper;
import com.prileno.wifilocating.adwords.StatRecorder;

/**
 * 管理 ConfigManager 的持有者对象。 负责第一次创建对象，更新配置的任务。
 * 
 */
public class ConfigHolder {
    private static volatile ConfigHolder instance;
    private Context context;
    ConfigManager manager;
    boolean updating = false;

    /**
     * 初始化configmanager，并加载本地配置
     */
    private ConfigHolder(Context appcontext) {
        this.context = appcontext;
        this.manager = new ConfigManager(this.context);
        this.manager.loadAll();

    }

    /**
     * Double-checked locking on the volatile field; only the context from the first call is kept.
     */
    public static ConfigHolder getInstance(Context context) {
        if (instance == null) {
            synchronized (ConfigHolder.class) {
                if (instance == null) {
                    instance = new ConfigHolder(context);
                }
            }
        }
        return instance;
    }

    public final ConfigManager getManager() {
        return this.manager;
    }

    /**
     * 向服务器请求新配置，内部有不并发调用限制。
     */
    public final synchronized void requestUpdate() {
        if (!updating) {
            updating = true;
            JSONObject fp = manager.getVersions();

            StatRecorder.getInstance().recordFunctionUse("conf_u");
            UrlParamHelper.updateConfig(fp, new ConfigResponseHandler(this));

        }
    }

    /**
     * 判断配置是否需要刷新
     * 
     * @return true - 应该刷新
     */
    public final boolean needsRefresh() {
        // lastUpdateTime starts at 0, so the first check is true; after an update at time T it
        // becomes true again at T plus 7200000 ms.
        long diff = System.currentTimeMillis() - manager.getLastUpdateTime();
        // two hours
        return (diff >= 7200000L);
    }

}
