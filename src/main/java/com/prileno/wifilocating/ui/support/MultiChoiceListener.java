package com.prileno.wifilocating.ui.support;

import android.content.DialogInterface;

/**
 * Keeps the multi-select preference's checked flags in step with the dialog's check boxes.
 */
final class MultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
	private final ListPreferenceMultiSelect preference;

	MultiChoiceListener(ListPreferenceMultiSelect preference) {
		this.preference = preference;
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		preference.mClickedDialogEntryIndices[which] = isChecked;
	}
}
