/*
 * Base class for the modules that LifecycleDispatcher drives; each holds its dispatcher, the
 * attached activity, and a view that subclasses assign. The defaults only record the activity and
 * set the started and stopped flags. isActive is false unless a subclass overrides it.
 */
package com.prileno.wifilocating.adwords;

import android.app.Activity;
import android.view.View;

/**
 * 生命周期抽象模块
 */

public abstract class LifecycleModule {
    /**
     * Gives subclasses the dispatcher's application context.
     */
    final LifecycleDispatcher manager;
    protected Activity activity;
    /**
     * Stays null until a subclass assigns it, typically in attachActivity.
     */
    protected View view;//控件

    protected boolean started;//是否启动状态
    protected boolean resumed;//是否恢复状态
    protected boolean stopped;//是否停止状态
    protected boolean destroyed;//是否销毁状态

    public LifecycleModule(LifecycleDispatcher manager) {
        this.manager = manager;
        activity = null;
        view = null;
        started = false;
        resumed = false;
        stopped = false;
        destroyed = false;
    }

    /**
     * 参与 attach activity 操作
     */
    public void attachActivity(Activity activity) {
        this.activity = activity;
    }

    public void onStart() {
        started = true;
    }

    /**
     * Final, so subclasses cannot hook the stop callback.
     */
    public final void onStop() {
        stopped = true;
    }

    protected boolean isActive() {
        return false;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
