/*
 * Caches the views of one list row so AppListAdapter and the download listeners reach them without
 * repeated lookups; the byte constructor just calls the private one.
 */
package com.prileno.wifilocating.ui.activity.support;

import android.widget.ImageView;
import android.widget.TextView;

import com.prileno.wifilocating.ui.support.AppStarLevel;

final class AppListViewHolder {
    ImageView icon;
    TextView downButton;
    TextView nameText;
    TextView sloganText;
    AppStarLevel starBar;
    TextView downloadTimesText;

    private AppListViewHolder() {
    }

    AppListViewHolder(byte b) {
        this();
    }
}
