/*
 * Toggles one row's checked state when its checkbox is clicked. It flips the row map's "boolean"
 * flag and adds the map to, or removes it from, the dialog's selectedItems, so the two stay in
 * step.
 */
package com.prileno.wifilocating.ui.support;

import android.view.View;

import java.util.Map;

final class CheckChangeListener implements View.OnClickListener {

    final ListAdapter adapter;
    final Map item;
    final int position;

    CheckChangeListener(ListAdapter adapter, Map item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;

    }

    public final void onClick(android.view.View view) {
        // ListAdapter passes items.get(position) as item, so the read and the writes below use the
        // same map. The "boolean" entry must hold a non-null Boolean.
        if (((Boolean) item.get("boolean")).booleanValue()) {
            adapter.dialog.selectedItems.remove(this.adapter.dialog.items.get(position));
            ((Map) adapter.dialog.items.get(position)).put("boolean", Boolean.valueOf(false));
        } else {
            ((Map) this.adapter.dialog.items.get(position)).put("boolean", Boolean.valueOf(true));
            adapter.dialog.selectedItems.add(adapter.dialog.items.get(position));
        }
    }
}
