/*
 * Base list adapter that serves rows from a List set by the caller. A null list counts as empty,
 * so the count is 0 and items are null.
 */
package com.prileno.wifilocating.ui.activity.support;

import android.app.Activity;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class ArrayAdapterBase<T> extends BaseAdapter {
	protected List<T> items;

	public Activity activity;

	public ArrayAdapterBase(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Keeps the caller's list reference rather than a copy, then refreshes the view. Later edits
	 * to that same list need another notify or setItems call.
	 */
	public final void setItems(final List<T> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.items != null ? this.items.size() : 0;
	}

	@Override
	public Object getItem(final int position) {
		if (this.items == null) {
			return null;
		}
		return this.items.get(position);
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

}
