/*
 * Shows a network-failure toast for the activity held by the given callback, but only while that
 * activity is resumed, and hides its loading view whether or not the toast was shown.
 */
package com.prileno.wifilocating.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.prileno.wifilocating.R;

final class LoadingTimeoutTask implements Runnable
{
	LoadingTimeoutTask(
		AppDetailsCallback host)
	{
		this.host = host;
	}

	@Override
	public final void run()
	{
		// The toast appears only while the activity is resumed.
		if (this.host.activity.resumed)
		{
			Toast.makeText(
				this.host.activity.getApplicationContext(),
				this.host.activity.getString(R.string.app_toast_net_fail),
				Toast.LENGTH_SHORT).show();
		}
		
		// findViewById returns null when the current layout has no loadingView, and then the hide
		// step is skipped.
		final View loadingView = this.host.activity.findViewById(R.id.loadingView);
		if (null != loadingView)
		{
			loadingView.setVisibility(View.GONE);
		}
	}

	private final AppDetailsCallback host;
}
