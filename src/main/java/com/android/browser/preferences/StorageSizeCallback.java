/*
 * Receives a site's web storage usage in bytes asynchronously. It then fills a row with the
 * clear-data title, a formatted size and an icon chosen by the adapter from that size.
 */
package com.android.browser.preferences;

import android.view.View;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.TextView;

import com.prileno.wifilocating.R;

final class StorageSizeCallback implements ValueCallback<Long> {
    final SiteAdapter adapter;

    final TextView titleView;
    final TextView sizeView;
    final ImageView iconView;

    StorageSizeCallback(SiteAdapter adapter, TextView titleView, TextView sizeView, ImageView iconView) {
        this.adapter = adapter;

        this.titleView = titleView;
        this.sizeView = sizeView;
        this.iconView = iconView;
    }

    @Override
    public final void onReceiveValue(Long value) {
        if (value != null) {
            // The number comes from the adapter's formatting, and the unit label is a static
            // string shared through the fragment, joined with one space.
            String size = adapter.sizeToString(value) + " " + WebsiteSettingsFragment.sizeUnit;

            titleView.setText(R.string.webstorage_clear_data_title);
            sizeView.setText(size);
            sizeView.setVisibility(View.VISIBLE);

            // The raw byte count, not the formatted text, is passed on, so the icon choice depends
            // on the exact size.
            adapter.setStorageIcon(iconView, value);
        }
    }
}
