/*
 * Delayed retry that reloads the input page through the activity's loadWebPage;
 * RedirectInputWebViewClient posts it 2000 ms after a failed load.
 */
package com.prileno.wifilocating.ui.activity;

final class RedirectInputRetryTask implements Runnable
{
	RedirectInputRetryTask(
		RedirectInputWebViewClient client)
	{
		this.client = client;
	}

	@Override
	public final void run()
	{
		this.client.inputActivity.loadWebPage();
	}

	private final RedirectInputWebViewClient client;
}
