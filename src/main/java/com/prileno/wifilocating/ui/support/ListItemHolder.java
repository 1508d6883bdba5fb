/*
 * Caches one checkbox row's label and checkbox views. It is stored as the row view's tag so that
 * ListAdapter can reuse them without looking the views up again.
 */
package com.prileno.wifilocating.ui.support;

import android.widget.CheckBox;
import android.widget.TextView;

final class ListItemHolder {

    public TextView label;
    CheckBox checkBox;
    final ListAdapter adapter;

    private ListItemHolder(ListAdapter adapter) {
        this.adapter = adapter;
    }

    ListItemHolder(ListAdapter adapter, byte byte0) {
        this(adapter);
    }
}
