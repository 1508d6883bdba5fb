/*
 * Single-choice list adapter for address type names. It keeps the base ArrayAdapter row layout but
 * restyles each row's text to dark grey at 18sp.
 */
package com.prileno.wifilocating.map.bmap;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.prileno.wifilocating.R;

/**
 * address type adapter with dark, larger item text
 */
final class ColoredArrayAdapter extends ArrayAdapter<String> {
    final APAddrTypeActivity activity;

    ColoredArrayAdapter(APAddrTypeActivity activity, Context ctx, String[] items) {
        super(ctx, R.layout.ap_addr_type_item_single_choice, items);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base adapter inflates or reuses the row, and only its text styling is changed here.
        View v = super.getView(position, convertView, parent);
        try {
            // The cast assumes the row is a TextView. If it is not, the exception is swallowed and
            // the row is returned unstyled.
            TextView tv = (TextView) v;
            tv.setTextColor(Color.parseColor("#333333"));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);
        } catch (Exception e) {
        }
        return v;
    }
}
