package com.prileno.wifilocating.ui.support;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prileno.wifilocating.R;

/**
 * Adapter over the dialog's items list, which must be set before the list asks for its count.
 */
final class SpinnerAdapter extends BaseAdapter {

	private SpinnerAdapter(SpinnerDialog spinnerdialog) {
		super();
		dialog = spinnerdialog;
	}

	public final int getCount() {
		return dialog.items.size();
	}

	public final Object getItem(int i) {
		return dialog.items.get(i);
	}

	public final long getItemId(int i) {
		return i;
	}

	/**
	 * The unused byte argument only selects this package-visible constructor over the private one.
	 */
	SpinnerAdapter(SpinnerDialog spinnerdialog, byte byte0) {
		this(spinnerdialog);
	}

	final SpinnerDialog dialog;

	/**
	 * Reuses a recycled row and its holder when there is one, and inflates a new row only when
	 * none is given.
	 */
	public final View getView(int i, View view, ViewGroup viewgroup) {
		SpinnerItemHolder spinneritemholder;
		if (view == null) {
			spinneritemholder = new SpinnerItemHolder(this, (byte) 0);
			view = dialog.inflater.inflate(R.layout.dialog_spinner, null);
			spinneritemholder.label =
			    (TextView) view.findViewById(R.id.dialog_spinner_tv);
			view.setTag(spinneritemholder);
		} else {
			spinneritemholder = (SpinnerItemHolder) view.getTag();
		}
		spinneritemholder.label.setText((CharSequence) dialog.items.get(i));
		// The selected row is drawn as pressed with a solid colour, and other rows get the normal
		// background back. A recycled row would otherwise keep the old state.
		if (dialog.selectedIndex == i) {
			spinneritemholder.label.setPressed(true);
			spinneritemholder.label.setBackgroundColor(dialog
			    .getContext().getResources()
			    .getColor(R.color.pref_item_bg_pressed));
		} else {
			spinneritemholder.label.setPressed(false);
			spinneritemholder.label
			    .setBackgroundResource(R.drawable.pref_dialog_bg);
		}
		// Every row bind asks the list to refresh again, and it also moves focus to the list.
		notifyDataSetChanged();
		dialog.listView.requestFocusFromTouch();
		return view;
	}
}
