/*
 * Row view holder stored in a list row's tag so SpinnerAdapter can reuse the row's label.
 */
package com.prileno.wifilocating.ui.support;

import android.widget.TextView;

final class SpinnerItemHolder {

	private SpinnerItemHolder(SpinnerAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	final SpinnerAdapter adapter;

	public TextView label;

	SpinnerItemHolder(SpinnerAdapter adapter, byte byte0) {
		this(adapter);
	}
}
