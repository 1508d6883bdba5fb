/*
 * Runs once after HotIconNewsModule.onStart posts it, and decides whether to show the module's
 * badge view. It acts only when the news tab is not active, an access point is known, and the
 * remote NewsHotIconConf switch is on. It then compares the module's stored lasttime and showtime
 * with the current time and a threshold. When it shows the view, it records showtime so that the
 * threshold blocks further showings.
 */
package com.prileno.wifilocating.adwords;

import android.content.SharedPreferences;
import android.view.View;

import com.elbebex.wifilocating.common.config.ConfigHolder;
import com.elbebex.wifilocating.common.config.NewsHotIconConf;
import com.prileno.wifilocating.application.GlobalApplication;
import com.prileno.wifilocating.ui.activity.support.AccessPoint;
import com.prileno.wifilocating.util.AppState;

import java.util.Calendar;
import java.util.Locale;

/**
 * HotIcon 检查类
 */

final class HotIconNewsChecker implements Runnable {
    /**
     * Supplies isActive(), the "hot_icon_news_event" preferences holding lasttime and showtime,
     * and the view to show.
     */
    final HotIconNewsModule owner;

    HotIconNewsChecker(HotIconNewsModule owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            if (!owner.isActive()) {
                AccessPoint accessPoint = AppState.getInstance().getAccessPoint();
                if (accessPoint != null) {
                    //获取 NewsHotIconConf 实体类
                    NewsHotIconConf hotIconConf = ConfigHolder.getInstance(GlobalApplication.getInstance()).getManager().getConf(NewsHotIconConf.class);
                    if (hotIconConf != null) {
                        SharedPreferences preferences = hotIconConf.getSp();
                        if (preferences != null) {
                            // The conf values are stored as strings; a non-numeric ctype or st
                            // throws, the catch below swallows it, and nothing is shown.
                            boolean switchOnOff = Boolean.valueOf(preferences.getString("switch", "false")).booleanValue();//true or false
                            int ctype = Integer.valueOf(preferences.getString("ctype", "0")).intValue();//1 为以 st 为界限，其他为以当天零点为界限
                            long showAfterTime = Long.valueOf(preferences.getString("st", "0")).longValue();//显示时间
                            long timeDivided = showAfterTime / 1000L;//显示时间除以1000 目的获取秒
                            if (switchOnOff) {
                                long[] times = {
                                        0L,
                                        0L,
                                        0L
                                };
                                SharedPreferences currentPreferences = owner.getPrefs();
                                if (currentPreferences != null) {
                                    // Without prefs, both stay 0, which passes the interval check
                                    // for any current time above 300 seconds.
                                    times[0] = currentPreferences.getLong("lasttime", 0L);
                                    times[1] = currentPreferences.getLong("showtime", 0L);
                                }
                                long lasttime = times[0];
                                long showtime = times[1];
                                // Example: with ctype 2, the threshold is today's local midnight
                                // in seconds, so a showtime from yesterday passes and one from
                                // today does not; milliseconds are dropped by the division.
                                if (1 != ctype) {
                                    Calendar calendar = Calendar.getInstance(Locale.getDefault());
                                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                                    calendar.set(Calendar.MINUTE, 0);
                                    calendar.set(Calendar.SECOND, 0);
                                    timeDivided = (calendar.getTimeInMillis()) / 1000L;
                                }

                                long currentTime = System.currentTimeMillis() / 1000L;
                                // Example: now 10000 and lasttime 9600 gives 400, which is over
                                // 300, so the view shows if showtime is before the threshold; the
                                // new showtime is at or after the threshold, so it does not show
                                // again until the threshold moves.
                                if (currentTime - lasttime > 300L && showtime < timeDivided) {//判断时间间隔是否大于 300 秒
                                    // postDelayed on the view runs this on the UI thread, so
                                    // changing visibility here is allowed.
                                    owner.view.setVisibility(View.VISIBLE);
                                    SharedPreferences.Editor todayEdit = owner.getPrefs().edit();
                                    todayEdit.putLong("showtime", System.currentTimeMillis() / 1000L);
                                    todayEdit.commit();
                                }
                            }
                        }
                    }
                }
            }
        }catch (Exception e){

        }
    }
}
