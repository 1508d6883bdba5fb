/*
 * Shows the ListDialog's items as checkbox rows. Each item is a Map with a "value" label and a
 * "boolean" checked flag. The adapter reads dialog.items on every call, so counts and rows follow
 * that list as it is at the time.
 */
package com.prileno.wifilocating.ui.support;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.prileno.wifilocating.R;

import java.util.Map;

final class ListAdapter extends BaseAdapter {

	final ListDialog dialog;

	private ListAdapter(ListDialog listDialog) {
		this.dialog = listDialog;
	}

	ListAdapter(ListDialog listDialog, byte byte0) {
		this(listDialog);
	}

	public final int getCount() {
		return dialog.items.size();
	}

	public final Object getItem(int position) {
		return dialog.items.get(position);
	}

	/**
	 * Ids are simply positions, so they change if the list is reordered.
	 */
	public final long getItemId(int position) {
		return position;
	}

	public final View getView(final int position, View view, ViewGroup parent) {
		final Map item = (Map) dialog.items.get(position);
		final String title = item.get("value").toString();
		Boolean checked = (Boolean) item.get("boolean");
		ListItemHolder holder;
		// A new row is inflated only when there is no view to recycle. Its label and checkbox
		// lookups are cached in a ListItemHolder stored as the view's tag.
		if (view == null) {
			view = this.dialog.inflater
					.inflate(R.layout.dialog_checkbox, null);
			holder = new ListItemHolder(this, (byte) 0);
			holder.label = ((TextView) view
					.findViewById(R.id.dialog_checkbox_tv));
			holder.checkBox = ((CheckBox) view
					.findViewById(R.id.dialog_checkbox_box));
			view.setTag(holder);
		} else {
			holder = (ListItemHolder) view.getTag();
		}
		holder.label.setText(title);
		holder.checkBox.setChecked(checked.booleanValue());
		// Replaced on every bind because a recycled view would otherwise keep the listener of the
		// row it showed before.
		holder.checkBox.setOnClickListener(new CheckChangeListener(this, item,
				position));
		return view;
	}
}
