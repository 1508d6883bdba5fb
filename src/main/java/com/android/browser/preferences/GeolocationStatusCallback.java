/*
 * Receives the asynchronous allowed or denied answer for a site's geolocation permission. It fills
 * the given status text and icon from the adapter's bitmaps, then shows the status line.
 */
package com.android.browser.preferences;

import android.view.View;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.TextView;

import com.prileno.wifilocating.R;

final class GeolocationStatusCallback implements ValueCallback<Boolean> {
    final SiteAdapter adapter;

    final TextView statusView;
    final ImageView iconView;

    GeolocationStatusCallback(SiteAdapter adapter, TextView statusView, ImageView iconView) {
        this.adapter = adapter;

        this.statusView = statusView;
        this.iconView = iconView;
    }

    @Override
    public final void onReceiveValue(Boolean value) {
        // A null answer leaves the row untouched, so the status view keeps whatever visibility it
        // had.
        if (value != null) {
            if (value) {
                statusView.setText(R.string.geolocation_settings_page_summary_allowed);
                iconView.setImageBitmap(adapter.locationAllowedBitmap);
            }
            else{
                statusView.setText(R.string.geolocation_settings_page_summary_not_allowed);
                iconView.setImageBitmap(adapter.locationDeniedBitmap);
            }
            // Made visible only after both the text and the icon are set, so a half-filled status
            // never shows.
            statusView.setVisibility(View.VISIBLE);
        }
    }
}
