package com.prileno.wifilocating.adwords;

import android.content.Context;
import android.content.SharedPreferences;

import com.prileno.wifilocating.application.GlobalApplication;

/**
 * 功能使用统计：按功能 id 累计使用次数，存在 SharedPreferences "func_use_stat" 中。
 */
public final class StatRecorder {
    private static StatRecorder instance;

    private final SharedPreferences prefs;

    private StatRecorder(Context context) {
        prefs = context.getSharedPreferences("func_use_stat", Context.MODE_PRIVATE);
    }

    public static synchronized StatRecorder getInstance() {
        if (instance == null) {
            instance = new StatRecorder(GlobalApplication.getAppContext());
        }
        return instance;
    }

    public final synchronized void recordFunctionUse(String funcId) {
        prefs.edit().putInt(funcId, prefs.getInt(funcId, 0) + 1).commit();
    }
}
