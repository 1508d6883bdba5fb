/*
 * Holds the lifecycle modules in a singleton and forwards each activity callback to every module.
 * The constructor registers a single HotIconNewsModule, under its simple class name. Each dispatch
 * method loops over the map and calls the matching module method. attachActivity must come before
 * dispatchStart, because the registered module posts on a view it looks up when attached.
 */
package com.prileno.wifilocating.adwords;

import android.app.Activity;
import android.content.Context;

import com.prileno.wifilocating.application.GlobalApplication;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 管理 LifecycleModule 的 Dispatcher 类
 */

public class LifecycleDispatcher {

    private HashMap<String, LifecycleModule> modules;//保存 LifecycleModule 的集合
    final String tag = LifecycleDispatcher.class.getSimpleName();//标记

    /**
     * Created on the first getInstance call and reused afterwards, so the registered modules and
     * their state persist across activities.
     */
    private static LifecycleDispatcher instance;//LifecycleDispatcher 的单例
    /**
     * The application context; HotIconNewsModule reads it through its manager field to open its
     * preferences.
     */
    Context context = null;

    private LifecycleDispatcher() {
        this.context = GlobalApplication.getInstance().getApplicationContext();
        modules = new HashMap<String, LifecycleModule>();
        HotIconNewsModule hotIconNewsModule = new HotIconNewsModule(this);
        // Keyed by simple class name, so registering a second module of the same class would
        // replace the first.
        modules.put(hotIconNewsModule.getClass().getSimpleName(), hotIconNewsModule);//将 LifecycleModule 放置到集合里面
    }

    /**
     * 创建 LifecycleDispatcher 的单例
     */
    public static LifecycleDispatcher getInstance() {
        if (instance == null) {
            instance = new LifecycleDispatcher();
        }
        return instance;
    }






    public final void attachActivity(Activity activity) {
        // HashMap order is unspecified, so modules must not rely on the order they are called in.
        Set<Map.Entry<String, LifecycleModule>> entrys = modules.entrySet();
        for (Map.Entry<String, LifecycleModule> entry : entrys) {
            entry.getValue().attachActivity(activity);
        }
    }

    public final void dispatchStart() {
        Set<Map.Entry<String, LifecycleModule>> entrys = modules.entrySet();
        for (Map.Entry<String, LifecycleModule> entry : entrys) {
            entry.getValue().onStart();
        }
    }

    public final void dispatchStop() {
        Set<Map.Entry<String, LifecycleModule>> entrys = modules.entrySet();
        for (Map.Entry<String, LifecycleModule> entry : entrys) {
            // onStop is final in LifecycleModule and only sets the stopped flag, so no module can
            // react to this.
            entry.getValue().onStop();
        }
    }




    public final void dispatchResume() {
        Set<Map.Entry<String, LifecycleModule>> entrys = modules.entrySet();
        for (Map.Entry<String, LifecycleModule> entry : entrys) {
            entry.getValue().onResume();
        }
    }

    public final void dispatchPause() {
        Set<Map.Entry<String, LifecycleModule>> entrys = modules.entrySet();
        for (Map.Entry<String, LifecycleModule> entry : entrys) {
            entry.getValue().onPause();
        }
    }

    public final void dispatchDestroy() {
        Set<Map.Entry<String, LifecycleModule>> entrys = modules.entrySet();
        for (Map.Entry<String, LifecycleModule> entry : entrys) {
            entry.getValue().onDestroy();
        }
    }
}
