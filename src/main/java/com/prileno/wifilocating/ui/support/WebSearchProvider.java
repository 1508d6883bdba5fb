/*
 * A 4x2 home-screen widget provider. onReceive handles its own refresh action by refreshing the
 * cached hot words and then the widget. The update-all action refreshes the widget only, and any
 * other action goes to the parent class. onUpdate builds one RemoteViews holding the result text
 * rows, click handlers for search, launch, refresh and the Wi-Fi and mobile-data switches, and the
 * access point status, then pushes it to the given widget ids.
 */
package com.prileno.wifilocating.ui.support;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.receiver.AppWidgetReceiver;
import com.prileno.wifilocating.ui.support.widget.AppWidgetProviderUtils;
import com.prileno.wifilocating.ui.support.widget.HotWordsCache;
import com.prileno.wifilocating.ui.support.widget.WidgetSize;
import com.prileno.wifilocating.util.LocaleUtils;

public class WebSearchProvider extends AppWidgetProviderUtils {
    
    private final String logTag = "WebSearchProvider";
    private WidgetSize WIDGETSIZE = WidgetSize.widget42;
    /**
     * Ten result text view ids, used as two halves of five.
     */
    private int[] RESULTTEXTID = new int[]{R.id.appwidget_4x2_textView1,
            R.id.appwidget_4x2_textView2,
            R.id.appwidget_4x2_textView3,
            R.id.appwidget_4x2_textView4,
            R.id.appwidget_4x2_textView5,
            R.id.appwidget_4x2_textView6,
            R.id.appwidget_4x2_textView7,
            R.id.appwidget_4x2_textView8,
            R.id.appwidget_4x2_textView9,
            R.id.appwidget_4x2_textView10};
    /**
     * Parallel to RESULTTEXTID. Slots 0 and 5, the first slot of each half, have 0 instead of an
     * icon view id.
     */
    private int[] TEXTVIEWICON = new int[]{0,
            R.id.appwidget_4x2_imageView2,
            R.id.appwidget_4x2_imageView3,
            R.id.appwidget_4x2_imageView4,
            R.id.appwidget_4x2_imageView5,
            0,
            R.id.appwidget_4x2_imageView7,
            R.id.appwidget_4x2_imageView8,
            R.id.appwidget_4x2_imageView9,
            R.id.appwidget_4x2_imageView10};
    
    public WebSearchProvider() {
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {

        if (WIDGETSIZE.getUpdateAction().equals(intent.getAction())) {
            // RESULTTEXTID.length / 2 is 10 / 2 = 5.
            HotWordsCache.refreshDoubleLine(RESULTTEXTID.length / 2, WIDGETSIZE.getCellCount(), WIDGETSIZE.getKeywordsKey());
            AppWidgetProviderUtils.refreshWidget(context, this);
        } else if ("com.prileno.wifilocating.appwidget.UPDATE_ALL".equals(intent.getAction())) {
            AppWidgetProviderUtils.refreshWidget(context, this);
        } else {
            super.onReceive(context, intent);
        }
    }
    
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // A single RemoteViews is built and applied to every id, so all instances of this widget
        // show the same content.
        RemoteViews view = new RemoteViews(context.getPackageName(), WIDGETSIZE.getLayoutId());
        super.fillResultList(context, view, WIDGETSIZE.getTag(),
                2,
                WIDGETSIZE.getKeywordsKey(),
                RESULTTEXTID,
                TEXTVIEWICON);
        AppWidgetProviderUtils.setSearchClick(context, view, WIDGETSIZE.getTag(), new int[]{R.id.appwidget_4x2_ic_search1});
        AppWidgetProviderUtils.setLaunchClick(context, view,
                new int[]{R.id.appwidget_4x2_ic_connect,
                        R.id.appwidget_4x2_apname});
        Intent intent = new Intent(context, getClass());
        intent.setAction(WIDGETSIZE.getUpdateAction());
        AppWidgetProviderUtils.setClickIntent(context, intent, view, R.id.appwidget_4x2_refresh);
        // The Wi-Fi and mobile-data icons each broadcast an AppWidgetReceiver action rather than
        // opening a screen.
        AppWidgetProviderUtils.setBroadcastClick(context, view,
                AppWidgetReceiver.ACTION_WIFI_SWITCH,
                R.id.appwidget_4x2_switch_wifi_ic);
        AppWidgetProviderUtils.setBroadcastClick(context, view,
                AppWidgetReceiver.ACTION_GPRS_SWITCH,
                R.id.appwidget_4x2_switch_gprs_ic);
        AppWidgetProviderUtils.bindApStatus(context, view, 0, WIDGETSIZE);
        // Outside a Chinese locale, the search box gets an alternative background drawable.
        if (!LocaleUtils.isChinese()) {
            view.setInt(R.id.appwidget_4x2_search_box, "setBackgroundResource", R.drawable.widget_bg_center_en);
        }
        // Passing the whole id array applies the same views to each widget instance.
        appWidgetManager.updateAppWidget(appWidgetIds, view);
    }
}
