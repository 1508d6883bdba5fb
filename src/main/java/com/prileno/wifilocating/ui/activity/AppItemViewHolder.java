/*
 * Caches the views of one app item, so getView and the download callbacks can update them without
 * looking them up again.
 */
package com.prileno.wifilocating.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

final class AppItemViewHolder {
	ImageView icon;
	TextView name;
	TextView size;
	TextView slogan;
	TextView downloadButton;
}
