package com.prileno.wifilocating.ui.support;

import android.widget.TextView;

/**
 * Caches the row's TextView so getView avoids looking it up each time.
 */
final class SpinnerItemHolder {

	private SpinnerItemHolder(SpinnerAdapter spinneradapter) {
		super();
		adapter = spinneradapter;
	}

	final SpinnerAdapter adapter;

	public TextView label;

	/**
	 * The byte argument only reaches the private constructor.
	 */
	SpinnerItemHolder(SpinnerAdapter spinneradapter, byte byte0) {
		this(spinneradapter);
	}
}
