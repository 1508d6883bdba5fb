package com.prileno.wifilocating.ui.activity.support;

import android.widget.ImageView;
import android.widget.TextView;

import com.prileno.wifilocating.ui.support.AppStarLevel;

/**
 * Per-item view references, kept on the item view under R.id.app_item_view_holder.
 */
final class AppItemViewHolder {
    ImageView actionView;
    ImageView iconView;
    TextView nameView;
    AppStarLevel starLevel;
    TextView statusView;
    TextView sizeView;

    private AppItemViewHolder() {
    }

    /**
     * The byte argument is ignored and only reaches the private constructor.
     */
    AppItemViewHolder(byte byte0) {
        this();
    }
}
