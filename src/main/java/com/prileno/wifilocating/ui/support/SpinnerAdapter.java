/*
 * Backs SpinnerDialog's ListView with the dialog's items list, which is read fresh on every call,
 * and uses each position as the row id. Rows are inflated from dialog_spinner once and then reused
 * through a SpinnerItemHolder kept in the view's tag.
 */
package com.prileno.wifilocating.ui.support;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prileno.wifilocating.R;

final class SpinnerAdapter extends BaseAdapter {

	private SpinnerAdapter(SpinnerDialog dialog) {
		super();
		this.dialog = dialog;
	}

	public final int getCount() {
		return dialog.items.size();
	}

	public final Object getItem(int position) {
		return dialog.items.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	SpinnerAdapter(SpinnerDialog dialog, byte unused) {
		this(dialog);
	}

	final SpinnerDialog dialog;

	public final View getView(int position, View view, ViewGroup parent) {
		SpinnerItemHolder holder;
		// A recycled row already carries its holder in its tag, so only new rows inflate the
		// layout and look up the label.
		if (view == null) {
			holder = new SpinnerItemHolder(this, (byte) 0);
			view = dialog.inflater.inflate(R.layout.dialog_spinner, null);
			holder.label =
			    (TextView) view.findViewById(R.id.dialog_spinner_tv);
			view.setTag(holder);
		} else {
			holder = (SpinnerItemHolder) view.getTag();
		}
		holder.label.setText(dialog.items.get(position));
		// The row at selectedIndex gets the pressed state and the pressed color. Every other row
		// gets the normal background back, which recycled rows need because they may still show an
		// earlier highlight. With selectedIndex at -1, no row is highlighted.
		if (dialog.selectedIndex == position) {
			holder.label.setPressed(true);
			holder.label.setBackgroundColor(dialog
			    .getContext().getResources()
			    .getColor(R.color.pref_item_bg_pressed));
		} else {
			holder.label.setPressed(false);
			holder.label
			    .setBackgroundResource(R.drawable.pref_dialog_bg);
		}
		notifyDataSetChanged();
		dialog.listView.requestFocusFromTouch();
		return view;
	}
}
