/*
 * Shared base and helper set for the desk widget providers: it fills RemoteViews with the hot-word
 * rows, the AP name and the WiFi and GPRS switch icons, and wires click PendingIntents to view
 * ids. Each subclass builds a layout in onUpdate, calls fillResultList, the set*Click helpers and
 * bindApStatus, then pushes the views. refreshWidget and the broadcast helpers re-enter that path
 * through each provider's onReceive. Per-size ids live in parallel tables indexed by widget
 * position (4x1, 4x2, 5x1, 5x2), whose order must match WidgetSize.PROVIDER_CLASSES, LAYOUT_IDS
 * and getIndex. Switch state comes from the static AppWidgetReceiver.widgetStatus and hot words
 * from the static HotWordsCache.
 */
package com.prileno.wifilocating.ui.support.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.receiver.AppWidgetReceiver;
import com.prileno.wifilocating.ui.activity.KeyWordInputActivity;
import com.prileno.wifilocating.ui.activity.WelcomeActivity;

import java.util.ArrayList;

/**
 * WiFi小部件基类，提供各尺寸部件共用的更新方法
 *
 */
public class AppWidgetProviderUtils extends AppWidgetProvider{
	/**
	 * Icon tables: row 0 is the wide set and row 1 the narrow set; column 0 is the on image and
	 * column 1 the off image. bindApStatus takes the row from its buttonFlag argument,
	 * updateSwitchIcons from its iconRows table.
	 */
	private static final int[][] connectIconRes = {
            new int[]{ R.drawable.widget_connect_en, R.drawable.widget_connect_dis },
            new int[]{ R.drawable.widget_connect_en_narrow, R.drawable.widget_connect_dis_narrow }
    };
    private static final int[][] wifiIconRes = {
            new int[]{ R.drawable.widget_wifi_on, R.drawable.widget_wifi_off },
            new int[]{R.drawable.widget_wifi_on_narrow, R.drawable.widget_wifi_off_narrow}
    };
    private static final int[][] gprsIconRes = {
            new int[]{R.drawable.widget_gprs_on, R.drawable.widget_gprs_off},
            new int[]{R.drawable.widget_gprs_on_narrow, R.drawable.widget_gprs_off_narrow}
    };
    /**
     * View id tables indexed by widget position 4x1, 4x2, 5x1, 5x2; updateSwitchIcons walks them
     * by the provider loop index and bindApStatus by WidgetSize.getIndex, so both orders must
     * agree with this one.
     */
    private static final int[] apNameViewIds = {
            R.id.appwidget_4x1_apname,
            R.id.appwidget_4x2_apname,
            R.id.appwidget_5x1_apname,
            R.id.appwidget_5x2_apname
    };
    private static final int[] connectViewIds = {
            R.id.appwidget_4x1_ic_connect,
            R.id.appwidget_4x2_ic_connect,
            R.id.appwidget_5x1_ic_connect,
            R.id.appwidget_5x2_ic_connect
    };
    private static final int[] wifiSwitchViewIds = {
            R.id.appwidget_4x1_switch_wifi_ic,
            R.id.appwidget_4x2_switch_wifi_ic,
            R.id.appwidget_5x1_switch_wifi_ic,
            R.id.appwidget_5x2_switch_wifi_ic
    };
    private static final int[] gprsSwitchViewIds = {
            R.id.appwidget_4x1_switch_gprs_ic,
            R.id.appwidget_4x2_switch_gprs_ic,
            R.id.appwidget_5x1_switch_gprs_ic,
            R.id.appwidget_5x2_switch_gprs_ic
    };

    private static Uri buildUri(String... segments) {
        int length = segments.length;
        if (length < 2) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(segments[0]).append("://").append(segments[1]);
        for (int i = 2; i < length; ++i) {
            builder.append("/").append(segments[i]);
        }
        return Uri.parse(builder.toString());
    }

    /**
     * Sends each provider class an explicit broadcast with the shared UPDATE_ALL action; the
     * DeskWidget providers answer it with refreshWidget alone, without prefetching hot words.
     */
    public static void broadcastUpdateAll(Context context) {
        for (Class cls : WidgetSize.PROVIDER_CLASSES) {
            Intent intent = new Intent(context, cls);
            intent.setAction("com.prileno.wifilocating.appwidget.UPDATE_ALL");
            context.sendBroadcast(intent);
        }
    }

    /**
     * switchType 0 updates the connect and WiFi icons, 1 updates the GPRS icon; any other value
     * pushes a layout with no changes. Every provider class is updated, whether or not it has
     * instances.
     */
    public static void updateSwitchIcons(Context context, int switchType, boolean checked) {
        // 4x1 与 5x1 使用窄图标
        int[] iconRows = { 1, 0, 1, 0 };

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        Class[] providerClasses = WidgetSize.PROVIDER_CLASSES;
        int[] layoutIds = WidgetSize.LAYOUT_IDS;

        // iconRows[i] picks the icon row per widget position, so PROVIDER_CLASSES, LAYOUT_IDS and the
        // view id tables must all share the same order and length of four.
        for (int i = 0, len = providerClasses.length; i < len; i++) {
            // A fresh RemoteViews carries only the image changes set below, and
            // partiallyUpdateAppWidget merges them into the views already shown instead of
            // replacing the layout.
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), layoutIds[i]);

            switch (switchType) {
                case 0:
                    if (checked) {
                        remoteViews.setImageViewResource(connectViewIds[i], connectIconRes[iconRows[i]][0]);
                        remoteViews.setImageViewResource(wifiSwitchViewIds[i], wifiIconRes[iconRows[i]][0]);
                    } else {
                        remoteViews.setImageViewResource(connectViewIds[i], connectIconRes[iconRows[i]][1]);
                        remoteViews.setImageViewResource(wifiSwitchViewIds[i], wifiIconRes[iconRows[i]][1]);
                    }
                    break;

                case 1:
                    if (checked) {
                        remoteViews.setImageViewResource(gprsSwitchViewIds[i], gprsIconRes[iconRows[i]][0]);
                    } else {
                        remoteViews.setImageViewResource(gprsSwitchViewIds[i], gprsIconRes[iconRows[i]][1]);
                    }
                    break;
            }

            ComponentName componentName = new ComponentName(context, providerClasses[i]);
            appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(componentName), remoteViews);
        }
    }

    /**
     * Calls the provider's own onUpdate with every widget id of its class, so the whole layout is
     * rebuilt and pushed to each instance.
     */
    public static void refreshWidget(Context context, AppWidgetProvider provider) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        provider.onUpdate(context, appWidgetManager,
                appWidgetManager.getAppWidgetIds(new ComponentName(context, provider.getClass())));
    }

    /**
     * Request code 0 with no flags means the system hands back an existing PendingIntent when the
     * intent matches one already made, so intents differing only in extras would keep the first
     * one's extras.
     */
    public static void setClickIntent(Context context, Intent intent, RemoteViews remoteViews, int... rids) {
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        for (int rid : rids) {
            remoteViews.setOnClickPendingIntent(rid, pendingIntent);
        }
    }

    /*
    * 显示 AP 名称以及 WiFi、GPRS 开关状态
    * */
    public static void bindApStatus(Context context, RemoteViews views, int buttonFlag, WidgetSize config) {
        // buttonFlag picks the icon row (0 wide, 1 narrow) and config.getIndex picks the view ids.
        // The status list is loaded only while it is empty, so later calls reuse what
        // AppWidgetReceiver holds; entry 0 is the AP name, 1 the WiFi state and 2 the GPRS state.
        if (AppWidgetReceiver.widgetStatus.isEmpty()) {
            AppWidgetReceiver.loadWidgetStatus(context);
        }
        String apName = AppWidgetReceiver.widgetStatus.get(0);
        // A null or empty name shows the no-AP string instead.
        if (TextUtils.isEmpty(apName)) {
            apName = context.getString(R.string.widget_ap_noap);
        }
        int index = config.getIndex();
        views.setTextViewText(apNameViewIds[index], apName);
        // Only "1" selects the on icons; any other value, null included, shows off, and the
        // connect and WiFi icons always change together.
        if ("1".equalsIgnoreCase(AppWidgetReceiver.widgetStatus.get(1))) {
            views.setImageViewResource(connectViewIds[index], connectIconRes[buttonFlag][0]);
            views.setImageViewResource(wifiSwitchViewIds[index], wifiIconRes[buttonFlag][0]);
        } else {
            views.setImageViewResource(connectViewIds[index], connectIconRes[buttonFlag][1]);
            views.setImageViewResource(wifiSwitchViewIds[index], wifiIconRes[buttonFlag][1]);
        }
        if ("1".equalsIgnoreCase(AppWidgetReceiver.widgetStatus.get(2))) {
            views.setImageViewResource(gprsSwitchViewIds[index], gprsIconRes[buttonFlag][0]);
        } else {
            views.setImageViewResource(gprsSwitchViewIds[index], gprsIconRes[buttonFlag][1]);
        }
    }

    public static void setSearchClick(Context context, RemoteViews views, String root, int... rids) {
        Intent intent = new Intent(context, KeyWordInputActivity.class);
        Uri uri = buildUri("tosearch", root);
        intent.setData(uri);
        PendingIntent activity = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        for (int rid : rids) {
            views.setOnClickPendingIntent(rid, activity);
        }
    }

    /**
     * Starts WelcomeActivity as a launcher MAIN intent from each given view.
     */
    public static void setLaunchClick(Context context, RemoteViews views, int... rids) {
        Intent intent = new Intent(context, WelcomeActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        PendingIntent activity = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        for (int rid : rids) {
            views.setOnClickPendingIntent(rid, activity);
        }
    }

    /**
     * commit writes synchronously; any exception is swallowed so a storage failure does not escape
     * into onEnabled or onDisabled.
     */
    private static void saveInUseState(Context context, boolean inUse) {
        try {
            SharedPreferences sharedPref = context.getSharedPreferences("appwidget_inuse_new", Context.MODE_PRIVATE);
            if (sharedPref != null) {
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putBoolean("appWidgetInUse", inUse);
                editor.commit();
            }
        } catch (Exception ignored) {
        }
    }


    /**
     * Pairs PROVIDER_CLASSES and UPDATE_ACTIONS by index, so both arrays must keep the same order
     * and length; in the DeskWidget providers this per-class action prefetches hot words before
     * rebuilding, unlike UPDATE_ALL.
     */
    public static void broadcastActions(Context context) {
        Class[] providerClasses = WidgetSize.PROVIDER_CLASSES;
        String[] actions = WidgetSize.UPDATE_ACTIONS;

        for (int i = 0, len = providerClasses.length; i < len; i ++) {
            Intent intent = new Intent(context, providerClasses[i]);
            intent.setAction(actions[i]);
            context.sendBroadcast(intent);
        }
    }

    /**
     * Targets AppWidgetReceiver rather than a provider; the action string keeps the WiFi and GPRS
     * switch intents apart even though both use request code 0.
     */
    public static void setBroadcastClick(Context context, RemoteViews views, String action, int... rids) {
        Intent intent = new Intent(context, AppWidgetReceiver.class);
        intent.setAction(action);
        PendingIntent broadcast = PendingIntent.getBroadcast(context, 0, intent, 0);
        for (int rid : rids) {
            views.setOnClickPendingIntent(rid, broadcast);
        }
    }

	/*
	 * 填充热词列表：先隐藏全部热词项，再按每行的热词数量显示并设置文字、颜色和点击链接；
	 * 热词数据不完整时，异步请求一次更新
	 */
    public final void fillResultList(Context context, RemoteViews remoteViews, String widgetTag, int numOfLine, String prefName, int[] textViewIds, int[] imageViewIds) {
        // Defaults are seeded before reading. numOfLine 1 reads the single-line store and 2 the
        // two-line store under prefName; any other value leaves hotWords null and takes the
        // incomplete-data branch. textViewIds and imageViewIds must have the same length, and a 0
        // image id marks a slot with no image.
        HotWordsCache.seedDefaultWords(context);

        ArrayList<ArrayList<String[]>> hotWords = null;
        switch (numOfLine) { // 1 - 单行 , 2 - 两行
            case 1:
                hotWords = HotWordsCache.loadWordsFromPrefs(prefName);
                break;

            case 2:
                hotWords = HotWordsCache.loadTwoLineWordsFromPrefs(prefName);
                break;
        }
        // Complete data is three parallel lists (words, colors, links), each holding one String
        // array per line.
        if (hotWords != null && hotWords.size() == 3) {
            // 热词、颜色、链接三组数据
            ArrayList<String[]> words = hotWords.get(0);
            ArrayList<String[]> colors = hotWords.get(1);
            ArrayList<String[]> addressList = hotWords.get(2);

            if (words != null) {
                int wordLen = textViewIds.length;
                int length = wordLen;

                // Every slot is hidden first, so slots that get no word in this pass stay hidden
                // even if an earlier update showed them.
                for (int i = 0; i < length; i++) {
                    remoteViews.setViewVisibility(textViewIds[i], View.GONE);

                    if (imageViewIds[i] != 0) {
                        remoteViews.setViewVisibility(imageViewIds[i], View.GONE);
                    }
                }

                length = words.size(); // 得到单双行
                // Slots are split evenly across lines: 12 text views over 2 lines give 6 per line,
                // and word k of line j lands in slot j*size+k, so j=1, k=2 goes to slot 8.
                int size = wordLen / length; // 每行的热词栏位数

                String requestURL = HotWordsCache.buildRequestParams();
                for (int j = 0; j < length; j++) {
                    String[] lineWords = words.get(j);
                    String[] lineColors = colors.get(j);
                    String[] lineUrls = addressList.get(j);
                    int len = lineWords.length;

                    // Words past size are dropped, and slots past a line's word count stay hidden.
                    for (int k = 0; k < size; k++) {
                        if (k < len) {
                            int slot = j * size + k;
                            remoteViews.setViewVisibility(textViewIds[slot], View.VISIBLE);
                            remoteViews.setTextViewText(textViewIds[slot], lineWords[k]);

                            try {
                                // The text is already visible here; a color Color.parseColor
                                // rejects throws and skips this slot's click link, yet the slot
                                // and its image still show.
                                remoteViews.setTextColor(textViewIds[slot], Color.parseColor(lineColors[k]));
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                // 按部件类型替换链接中的来源参数
                                String link;
                                // Tags are matched ignoring case: appwidget41, appwidget51 and
                                // appwidget52 each rewrite the "?f=wk001&" part of the stored link
                                // to their own value, while appwidget42 and any other tag keep the
                                // link as stored.
                                if (widgetTag.equalsIgnoreCase("appwidget41")) {
                                    link = lineUrls[k].replace("?f=wk001&", "?f=wk011&");
                                } else if (widgetTag.equalsIgnoreCase("appwidget42")) {
                                    link = lineUrls[k];
                                } else if (widgetTag.equalsIgnoreCase("appwidget51")) {
                                    link = lineUrls[k].replace("?f=wk001&", "?f=wk012&");
                                } else if (widgetTag.equalsIgnoreCase("appwidget52")) {
                                    link = lineUrls[k].replace("?f=wk001&", "?f=wk013&");
                                } else {
                                    link = lineUrls[k];
                                }

                                // The scheme is prefixed and the shared request parameters
                                // appended; since the data URI is part of intent matching, slots
                                // with different links get distinct PendingIntents even with
                                // request code 0.
                                link = "wkb://" + link + requestURL;

                                Uri uri = Uri.parse(link);
                                intent.setData(uri);
                                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
                                remoteViews.setOnClickPendingIntent(textViewIds[slot], pendingIntent);
                            } catch (Exception ignored) {
                            }

                            if (imageViewIds[slot] != 0) {
                                remoteViews.setViewVisibility(imageViewIds[slot], View.VISIBLE);
                            }
                        }
                    }
                }
            }

        } else { // 热词数据不完整
            // One asynchronous update is requested only while seeded is set, and hasRequested
            // limits it to a single post; seeded is cleared first, so later incomplete fills do
            // not request again until it is set once more.
            if (HotWordsCache.seeded) {
                HotWordsCache.seeded = false;

                if (!HotWordsCache.hasRequested) {
                    HotWordsCache.hasRequested = true;
                    // new Handler() binds to the current thread's Looper, so WidgetUpdateTask runs
                    // after this fill returns and receives this provider instance.
                    new Handler().post(new WidgetUpdateTask(AppWidgetProviderUtils.this, context));
                }
            }
        }
    }

	/**
	 * 一个频道的所有部件都被删除后系统回调该方法
	 */
	@Override
	public void onDisabled(Context context) {
		// 设置 receiver 的启用状态

		PackageManager packageManager = context.getPackageManager();
		// Sets AppWidgetReceiver's component state with DONT_KILL_APP, so the running process
		// stays alive, then records the in-use flag as false.
		packageManager.setComponentEnabledSetting(new ComponentName(context,
                        AppWidgetReceiver.class), PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
		
		// 保存更改
		saveInUseState(context, false);
	}

	/**
	 * 第一个频道添加之后会回调该方法
	 */
	@Override
	public void onEnabled(Context context) {
		// 启用 receiver
		PackageManager packageManager = context.getPackageManager();
		// Enables AppWidgetReceiver, which the switch click broadcasts from setBroadcastClick are
		// sent to, without killing the running process.
		packageManager.setComponentEnabledSetting(new ComponentName(context,
                        AppWidgetReceiver.class), PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
		
		// 保存更改
		saveInUseState(context, true);
		// Seeds the default hot words as soon as the first widget of this provider is placed.
		HotWordsCache.seedDefaultWords(context);
	}
}
