/*
 * Drives the home-screen news badge through the callbacks forwarded by LifecycleDispatcher.
 * attachActivity must run before onStart, because onStart posts a HotIconNewsChecker on the view
 * found there. While the news tab is current, pausing records lasttime in seconds in
 * "hot_icon_news_event", and the checker compares it against a 300-second gap.
 */
package com.prileno.wifilocating.adwords;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.ui.activity.HomeActivity;

/**
 * 首页新闻 HotIcon 管理
 */

public class HotIconNewsModule extends LifecycleModule {

    /**
     * Set by onDestroy while the news tab is active; the next onResume uses it, then clears it.
     */
    private boolean hidden = false;
    public HotIconNewsModule(LifecycleDispatcher manager) {
        super(manager);
    }

    final SharedPreferences getPrefs() {
        // Uses the dispatcher's application context, so it works before any activity is attached.
        return manager.context.getSharedPreferences("hot_icon_news_event", Context.MODE_PRIVATE);
    }

    private void saveLastTime() {
        SharedPreferences.Editor editor = getPrefs().edit();
        long uptime = System.currentTimeMillis() / 1000;
        editor.putLong("lasttime", uptime);
        editor.commit();
    }

    @Override
    public final void attachActivity(Activity activity) {
        super.attachActivity(activity);
        view = this.activity.findViewById(R.id.act_home_news_state_new);
    }

    @Override
    protected final boolean isActive() {
        // Active means HomeActivity's current tab index equals its news tab index.
        return HomeActivity.getInstance().getCurrentTabIndex() == HomeActivity.tabNews;
    }


    @Override
    public final void onStart() {
        super.onStart();
        view.postDelayed(new HotIconNewsChecker(this), 500L);
    }

    @Override
    public final void onPause() {
        if (isActive()) {
            saveLastTime();
        }
    }

    @Override
    public final void onResume() {
        // lasttime is written only when resuming on the news tab after an onDestroy marked it
        // hidden; otherwise the flag just resets.
        if (isActive() && hidden) {
            saveLastTime();
        }
        hidden = false;
    }

    @Override
    public final void onDestroy() {
        if (isActive()) {
            hidden = true;

            // isShown() is true only if the view and all its ancestors are visible and attached.
            if (view.isShown()) {
                view.setVisibility(View.GONE);
            }
        }
    }
}
