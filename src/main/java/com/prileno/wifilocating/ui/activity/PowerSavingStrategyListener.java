package com.prileno.wifilocating.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.ui.support.SpinnerSelectListener;

/**
 * Saves the power-saving strategy and shows the custom options only for the last entry.
 */
final class PowerSavingStrategyListener extends SpinnerSelectListener
{
	PowerSavingStrategyListener(
		PowerSavingActivity activity)
	{
		this.savingActivity = activity;
	}

	/* (non-Javadoc)
	 * @see com.prileno.wifilocating.ui.support.SpinnerSelectListener#onItemSelected(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public final void onItemSelected(
		AdapterView<?> arg0,
		View arg1,
		int position,
		long arg3)
	{
		String[] strategyValue = this.savingActivity.getResources().getStringArray(R.array.pref_act_power_saving_strategy_value);
		this.savingActivity.settings.setPowerSavingStrategy(strategyValue[position]);
		// Only the last position in the value array means custom, so a new strategy must go before
		// it.
		if (position + 1 != strategyValue.length)
		{
			// Hide is called only when custom was active, so the options are never hidden twice.
			if (this.savingActivity.isLastStrategy)
			{
				this.savingActivity.applyInactiveStyle();
			}
			this.savingActivity.isLastStrategy = false;
		}
		else
		{
			this.savingActivity.applyActiveStyle();
			this.savingActivity.isLastStrategy = true;
		}
		super.onItemSelected(arg0, arg1, position, arg3);
	}

	private final PowerSavingActivity savingActivity;
}
