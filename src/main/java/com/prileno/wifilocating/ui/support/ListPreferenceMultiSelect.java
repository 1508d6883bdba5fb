/*
 * Stores a multi-select list as one string in which each chosen entry value is followed by '='.
 * Before the dialog opens, the stored string is split and matched against the entry values to
 * rebuild the checked-state array the dialog shows. On a positive close, the checked values are
 * joined again in entry order and saved with setValue.
 */
package com.prileno.wifilocating.ui.support;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * A {@link ListPreference} which persists a set of Strings to SharedPreferences
 */
public class ListPreferenceMultiSelect extends ListPreference {
	boolean[] mClickedDialogEntryIndices = new boolean[this.getEntries() == null ? 0 : this.getEntries().length];

	public ListPreferenceMultiSelect(Context context) {
		this(context, null);
	}

	public ListPreferenceMultiSelect(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Every value gets a trailing '=', so ["a","b"] gives "a=b=" and an empty collection gives an
	 * empty string.
	 */
	public static String joinValues(final Collection<String> vals) {
		StringBuilder b = new StringBuilder();
		for (String val : vals) {
			b.append(val);
			b.append('=');
		}
		return b.toString();
	}

	private void syncCheckedStates() {
		CharSequence[] entryValues = getEntryValues();
		// Rebuilt from scratch so its length matches the current entry values and stale checks are
		// cleared.
		mClickedDialogEntryIndices = new boolean[entryValues.length];
		String[] splitted = splitValues(getValue());
		if (splitted != null) {
			List<String> vals = Arrays.asList(splitted);
			for (int i = 0; i < entryValues.length; i++)
				if (vals.contains(entryValues[i]))
					mClickedDialogEntryIndices[i] = true;
		}
	}

	public static final String[] splitValues(final CharSequence joinedVals) {
		// String.split drops trailing empty strings, so "a=b=" splits to ["a","b"]. An empty or
		// null value yields null, which leaves every entry unchecked.
		return joinedVals != null && !"".equals(joinedVals) ? ((String) joinedVals)
				.split("=")
				: null;
	}

	public final void setValues(final Collection<String> vals) {
		setValue(joinValues(vals));
	}

	@Override
	protected void onDialogClosed(final boolean positiveResult) {
		ArrayList<String> checkedEntries = new ArrayList<String>();
		CharSequence[] entryValues = getEntryValues();
		// A cancelled dialog keeps the stored value unchanged.
		if (positiveResult && entryValues != null) {
			for (int i = 0; i < entryValues.length; i++) {
				if (mClickedDialogEntryIndices[i]) {
					checkedEntries.add((String) entryValues[i]);
				}
			}
			setValue(joinValues(checkedEntries));
		}
	}

	@Override
	protected void onPrepareDialogBuilder(final AlertDialog.Builder builder) {
		CharSequence[] entries = getEntries();
		CharSequence[] entryValues = getEntryValues();
		if (entries == null || entryValues == null
				|| entries.length != entryValues.length) {
			throw new IllegalStateException(
					"ListPreference requires an entries array and an entryValues array which are both the same length");
		}
		// Syncing here makes the dialog start from the saved value rather than from checks left
		// over from an earlier cancelled dialog.
		syncCheckedStates();
		builder.setMultiChoiceItems(entries, mClickedDialogEntryIndices,
				new MultiChoiceListener(this));
	}

	@Override
	public void setEntries(final CharSequence[] entries) {
		super.setEntries(entries);
		// Resizing clears all checks.
		this.mClickedDialogEntryIndices = new boolean[entries.length];
	}
}
