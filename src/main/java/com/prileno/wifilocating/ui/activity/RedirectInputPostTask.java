package com.prileno.wifilocating.ui.activity;

/**
 * Applies received page content on the UI thread.
 */
final class RedirectInputPostTask implements Runnable
{
	RedirectInputPostTask(
		RedirectInputCallback callback,
		String text)
	{
		this.callback = callback;
		this.text = text;
	}

	@Override
	public final void run()
	{
		try
		{
			// Skipped once the activity is closed, so the text is not set on closed views.
			if (!this.callback.inputActivity.closed)
			{
				this.callback.inputActivity.contentView.setText(this.text);
				this.callback.inputActivity.onContentUpdated();
			}
		}
		catch (Exception e)
		{}
	}

	final RedirectInputCallback callback;
	final String text;
}
