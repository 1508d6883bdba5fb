/*
 * Selection callback for SpinnerDialog; onItemSelected does nothing unless a subclass overrides
 * it.
 */
package com.prileno.wifilocating.ui.support;

import android.view.View;
import android.widget.AdapterView;

public abstract class SpinnerSelectListener {

	public SpinnerSelectListener() {
		super();
	}

	public void onItemSelected(AdapterView<?> adapterview, View view, int i,
			long l) {
	}
}
