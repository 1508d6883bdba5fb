/*
 * Click listener on the anchor view that shows its SpinnerDialog each time the anchor is clicked.
 */
package com.prileno.wifilocating.ui.support;

import android.view.View;

final class SpinnerOpenClickListener implements View.OnClickListener {

	SpinnerOpenClickListener(SpinnerDialog dialog) {
		super();
		this.dialog = dialog;
	}

	final SpinnerDialog dialog;

	public final void onClick(View v) {
		dialog.show();
	}
}
