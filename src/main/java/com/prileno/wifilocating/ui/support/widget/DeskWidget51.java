/*
 * Provider for the 5x1 widget: one row of up to six hot words, a refresh button, a launch area and
 * WiFi and GPRS switches drawn with narrow icons. Its own update action prefetches single-line
 * words and then rebuilds, UPDATE_ALL only rebuilds, and any other action goes to the platform
 * provider handling, which ends in onUpdate.
 */
package com.prileno.wifilocating.ui.support.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.receiver.AppWidgetReceiver;

public class DeskWidget51 extends AppWidgetProviderUtils {
    private final String tag = DeskWidget51.class.getSimpleName();
    /**
     * Six slots filled left to right by fillResultList; imageViewIds must keep the same length.
     */
    private int[] textViewIds = new int[] {
            R.id.appwidget_5x1_textView1,
            R.id.appwidget_5x1_textView2,
            R.id.appwidget_5x1_textView3,
            R.id.appwidget_5x1_textView4,
            R.id.appwidget_5x1_textView5,
            R.id.appwidget_5x1_textView6
    };
    /**
     * The 0 in the first slot tells fillResultList there is no image to show or hide for the first
     * word.
     */
    private int[] imageViewIds = new int[]{
            0,
            R.id.appwidget_5x1_imageView2,
            R.id.appwidget_5x1_imageView3,
            R.id.appwidget_5x1_imageView4,
            R.id.appwidget_5x1_imageView5,
            R.id.appwidget_5x1_imageView6
    };
    private WidgetSize config = WidgetSize.widget51;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The refresh button sends this action, so a tap refreshes the cache for six slots in one
        // line before rebuilding every 5x1 instance.
        if (config.getUpdateAction().equals(intent.getAction())) {
            // 更新 5*1 的 AppWidget，预取内容
            HotWordsCache.refreshSingleLine(textViewIds.length, config.getCellCount(), config.getKeywordsKey());
            refreshWidget(context, this);
        } else if ("com.prileno.wifilocating.appwidget.UPDATE_ALL".equals(intent.getAction())) {
            // 更新所有 AppWidget 页面
            refreshWidget(context, this);
        } else {
            super.onReceive(context, intent);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // 创建 RemoteViews
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), config.getLayoutId());
        fillResultList(context, remoteViews, config.getTag(), 1, config.getKeywordsKey(), textViewIds, imageViewIds); // 填充热词列表

        // 设置点击事件
        setLaunchClick(context, remoteViews, R.id.appwidget_5x1_ic_connect, R.id.appwidget_5x1_apname);

        Intent intent = new Intent(context, getClass());
        intent.setAction(config.getUpdateAction());
        // Explicit broadcast back to this class with its update action, handled by onReceive
        // above.
        setClickIntent(context, intent, remoteViews, R.id.appwidget_5x1_refresh);

        // 设置开关的点击意图
        setBroadcastClick(context, remoteViews, AppWidgetReceiver.ACTION_WIFI_SWITCH, R.id.appwidget_5x1_switch_wifi_ic);
        setBroadcastClick(context, remoteViews, AppWidgetReceiver.ACTION_GPRS_SWITCH, R.id.appwidget_5x1_switch_gprs_ic);

        // Row 1 selects the narrow icon set.
        bindApStatus(context, remoteViews, 1, config); // 修改 WiFi 连接图标

        // updateAppWidget replaces the whole layout for every id given, so each part set above has
        // to be set again on every update.
        appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
    }
}
