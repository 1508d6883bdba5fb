/*
 * Thin entry points that forward to AnalyzeAgent: initialization flushes it, and login and logout
 * records go to its callback.
 */
package com.prileno.login;

import android.content.Context;

/**
 * 登录SDK外观类。
 * 提供初始化、记录登录/登出的入口。
 */
public final class LoginFacade {
    /**
     * Starts true, so only the first initializeWithConfig call also flushes and later calls only
     * log; initialize flushes on every call.
     */
    private static boolean initialized = true;

    public static void initialize(Context context) {
        AnalyzeAgent.flush(context);
    }

    public static void initializeWithConfig(Context context, String appId, String channelId) {
        AnalyzeAgent.log(context, appId, channelId);
        if (initialized) {
            initialized = false;
            AnalyzeAgent.flush(context);
        }
    }

    public static void recordLogin(String userId) {
        AnalyzeAgent.getCallback().recordLogin(userId);
    }

    public static void recordLogout(String userId) {
        AnalyzeAgent.getCallback().recordLogout(userId);
    }
}
