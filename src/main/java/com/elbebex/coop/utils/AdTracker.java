/*
 * Tracks how an ad entry is bound to a container view and puts a count badge on it, using counters
 * held in static maps and lists that every instance shares. bind stores the activity and
 * container, then calls refreshCount. refreshCount resets the shared counters when the stored
 * stamp no longer matches the current one, writes a count into the container's second child and
 * installs a click listener. handleClick sends clicks either to the listener or to onEvent, and
 * stop detaches the listener.
 */
package com.elbebex.coop.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public abstract class AdTracker extends AdComponent {
    private final String label = "";
    protected View container;
    /**
     * Only held in memory in the shown code; the keys "vtime", "stime" and "num" hold the last
     * reset stamp, a stats stamp and the shared badge count.
     */
    protected static HashMap<String, String> prefs = new HashMap<String, String>();
    /**
     * Badge labels that have been filled in; each reset replaces this with a new list.
     */
    protected static ArrayList<View> shownViews = new ArrayList<View>();
    /**
     * Containers that already have a badge, compared by identity so one view is counted once per
     * reset.
     */
    protected static ArrayList<View> countedViews = new ArrayList<View>();
    /**
     * Whether the shared entry also lists access points; set before each show.
     */
    protected boolean showApList = false;

    public final void setShowApList(boolean showApList) {
        this.showApList = showApList;
    }

    /**
     * Drops the listener, so no later click is reported.
     */
    public final void stop() {
        this.listener = null;
    }

    /**
     * Formats with the default locale; refreshCount compares this output with stored stamps, so
     * any change in the formatted text starts a new counting period.
     */
    protected static String formatDate(long date) {
        return new SimpleDateFormat(
                "",
                Locale.getDefault()).format(new Date(date));
    }

    private void refreshCount() {
        // A missing stamp, or one that differs from the current formatted time, clears the count
        // and both lists, so containers counted earlier get a badge again.
        String day = prefs.get("vtime");
        if (TextUtils.isEmpty(day)
                || !day.equalsIgnoreCase(formatDate(System.currentTimeMillis()))) {
            prefs.put("vtime", formatDate(System.currentTimeMillis()));
            prefs.put("num", "0");
            shownViews = new ArrayList<View>();
            countedViews = new ArrayList<View>();
        }

        String todayStats = prefs.get("stime");
        if (TextUtils.isEmpty(todayStats)
                || !todayStats
                .equalsIgnoreCase(formatDate(System.currentTimeMillis()))) {
            // Identity search in countedViews; an exception from a single lookup is ignored and
            // the loop goes on.
            boolean found = false;
            int size = countedViews.size();
            for (int i = 0; i < size; i++) {
                try {
                    if (countedViews.get(i) == container) {
                        found = true;
                        break;
                    }
                } catch (Exception e) {
                }
            }
            if (!found) {
                // the second child shows a random count between 5 and 9
                TextView lbl = (TextView) ((ViewGroup) container).getChildAt(1);
                String stats = prefs.get("num");
                // A missing or "0" count draws a new number and stores it, so later containers in
                // the same period show the same number; e.g. Math.random() = 0.73 gives 0.73*5+5 =
                // 8.65, cast to 8.
                if (TextUtils.isEmpty(stats) || stats.equalsIgnoreCase("0")) {
                    stats = String.valueOf((int) (Math.random() * 5 + 5));
                    prefs.put("num", stats);
                }
                lbl.setText(stats);
                countedViews.add(container);
                shownViews.add(lbl);
                lbl.setVisibility(View.VISIBLE);
            }
        }
        // Set on every call, even for a container already counted, so each bind replaces the
        // previous click listener.
        container.setOnClickListener(new StatsResetListener(this));
    }

    /**
     * 处理点击显示的View的事件
     */
    protected void handleClick() {
        // When hidden, the click goes only to the external listener and is dropped after stop();
        // otherwise the component handles it itself through onEvent.
        if (this.hidden) {
            if (this.listener != null)
                this.listener.onEvent(AdEvent.click);
        } else
            onEvent(AdEvent.click);
    }

    /**
     * 显示广告 当hidden
     */
    protected final boolean showIfEnabled(Activity activity, View container) {
        // Binds only when hidden and returns whether it did.
        boolean result = false;
        if (this.hidden) {
            this.bind(activity, container);
            result = true;
        }
        return result;
    }

    protected final void bind(Activity activity, View container) {
        // Both fields are set before refreshCount, which reads container.
        this.activity = activity;
        this.container = container;
        // Both branches call refreshCount, so every banner type takes the same path.
        switch (this.bannerType) {

            case wjx_more:
                this.refreshCount();
                break;
            default:
                this.refreshCount();
                break;
        }
    }
}
