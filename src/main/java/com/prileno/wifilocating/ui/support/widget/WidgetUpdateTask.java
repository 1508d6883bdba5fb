/*
 * Runnable that calls AppWidgetProviderUtils.broadcastActions with the captured context whenever
 * whatever holds it runs it.
 */
package com.prileno.wifilocating.ui.support.widget;

import android.content.Context;

final class WidgetUpdateTask implements Runnable {
    final Context context;
    final AppWidgetProviderUtils utils;

    WidgetUpdateTask(AppWidgetProviderUtils appWidgetProviderUtils, Context context) {
        this.utils = appWidgetProviderUtils;
        this.context = context;
    }

    /**
     * The call is static, so only the context affects it.
     */
    public final void run() {
        AppWidgetProviderUtils.broadcastActions(this.context);
    }
}
