/*
 * Provider for the 5x2 widget: two lines of up to six hot words, a search button, a refresh
 * button, a launch area and WiFi and GPRS switches drawn with wide icons. Its own update action
 * prefetches two-line words and then rebuilds, UPDATE_ALL only rebuilds, and any other action goes
 * to the platform provider handling, which ends in onUpdate. The search box background changes
 * outside Chinese locales.
 */
package com.prileno.wifilocating.ui.support.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.receiver.AppWidgetReceiver;
import com.prileno.wifilocating.util.LocaleUtils;

public class DeskWidget52 extends AppWidgetProviderUtils {
    private final String tag = DeskWidget52.class.getSimpleName();
    /**
     * Twelve slots read as two lines of six: fillResultList divides them by the line count it
     * loads, so the first six belong to line one and the rest to line two.
     */
    private int[] textViewIds = new int[] {
            R.id.appwidget_5x2_textView1,
            R.id.appwidget_5x2_textView2,
            R.id.appwidget_5x2_textView3,
            R.id.appwidget_5x2_textView4,
            R.id.appwidget_5x2_textView5,
            R.id.appwidget_5x2_textView6,

            R.id.appwidget_5x2_textView7,
            R.id.appwidget_5x2_textView8,
            R.id.appwidget_5x2_textView9,
            R.id.appwidget_5x2_textView10,
            R.id.appwidget_5x2_textView11,
            R.id.appwidget_5x2_textView12
    };
    /**
     * Slots 0 and 6 start each line and have no image; the length must match textViewIds.
     */
    private int[] imageViewIds = new int[] {
            0,
            R.id.appwidget_5x2_imageView2,
            R.id.appwidget_5x2_imageView3,
            R.id.appwidget_5x2_imageView4,
            R.id.appwidget_5x2_imageView5,
            R.id.appwidget_5x2_imageView6,

            0,
            R.id.appwidget_5x2_imageView8,
            R.id.appwidget_5x2_imageView9,
            R.id.appwidget_5x2_imageView10,
            R.id.appwidget_5x2_imageView11,
            R.id.appwidget_5x2_imageView12
    };
    private WidgetSize config = WidgetSize.widget52;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (config.getUpdateAction().equals(intent.getAction())) {
            // 更新 5*2 的 AppWidget，预取内容
            HotWordsCache.refreshDoubleLine(textViewIds.length / 2, config.getCellCount(), config.getKeywordsKey());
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
        // numOfLine 2 makes fillResultList read the two-line store.
        fillResultList(context, remoteViews, config.getTag(), 2, config.getKeywordsKey(), textViewIds, imageViewIds); // 填充热词列表

        // 设置点击搜索事件
        setSearchClick(context, remoteViews,
                config.getTag(), R.id.appwidget_5x2_ic_search1);

        // 设置点击拉起 APP 意图
        setLaunchClick(context, remoteViews, R.id.appwidget_5x2_ic_connect, R.id.appwidget_5x2_apname);

        // 配置刷新按钮点击意图
        Intent intent = new Intent(context, getClass());
        intent.setAction(config.getUpdateAction());
        // Explicit broadcast back to this class with its update action, handled by onReceive
        // above.
        setClickIntent(context, intent, remoteViews, R.id.appwidget_5x2_refresh);

        setBroadcastClick(context, remoteViews, AppWidgetReceiver.ACTION_WIFI_SWITCH, R.id.appwidget_5x2_switch_wifi_ic);
        setBroadcastClick(context, remoteViews, AppWidgetReceiver.ACTION_GPRS_SWITCH, R.id.appwidget_5x2_switch_gprs_ic);

        // Row 0 selects the wide icon set, unlike the narrow row used by the one-line widgets.
        bindApStatus(context, remoteViews, 0, config); // 更新连接图标的状态

        // setInt has the host call setBackgroundResource on the search box view, since RemoteViews
        // cannot touch the view directly.
        if (!LocaleUtils.isChinese()) {
            remoteViews.setInt(R.id.appwidget_5x2_search_box,
                    "setBackgroundResource",
                    R.drawable.widget_bg_center_en);
        }

        // updateAppWidget replaces the whole layout for every id given, so each part set above has
        // to be set again on every update.
        appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
    }
}
