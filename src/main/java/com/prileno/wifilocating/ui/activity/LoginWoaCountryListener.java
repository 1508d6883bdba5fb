/*
 * Keeps the country code label in step with the country spinner. On each selection it reads the
 * picked country name from countryPicker, looks up its code through the activity and shows it
 * after a plus sign.
 */
package com.prileno.wifilocating.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.prileno.wifilocating.ui.support.SpinnerSelectListener;

final class LoginWoaCountryListener extends SpinnerSelectListener
{
	LoginWoaCountryListener(
		LoginWoaActivity activity)
	{
		this.woaActivity = activity;
	}

	/* (non-Javadoc)
	 * @see com.prileno.wifilocating.ui.support.SpinnerSelectListener#onItemSelected(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public final void onItemSelected(
		AdapterView<?> arg0,
		View arg1,
		int arg2,
		long arg3)
	{
		// The listener arguments are ignored; the selection is read back from the picker itself.
		final String country = this.woaActivity.countryPicker.getSelectedItem();
		final String code = this.woaActivity.getCountryCode(country);
		this.woaActivity.countryCodeText.setText("+" + code);
	}

	private final LoginWoaActivity woaActivity;
}
