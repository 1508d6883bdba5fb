package com.prileno.wifilocating.ui.activity.support;

import android.os.AsyncTask;

import com.elbebex.wifilocating.core.noti.WifiNotifier;
import com.prileno.wifilocating.application.GlobalApplication;

/**
 * Runs when the user leaves Home: takes the app's Wi-Fi notification down.
 */
public final class ExitTask extends AsyncTask<Void, Void, Void> {
	@Override
	protected Void doInBackground(Void... params) {
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		WifiNotifier.getInstance(GlobalApplication.getInstance()).hide();
	}
}
