/*
 * Posted task that fills the input activity's phone field with the given text and moves focus to
 * the password field.
 */
package com.prileno.wifilocating.ui.activity;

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
			// The static isAlive check keeps a late-running task away from the views; an exception
			// ends the task quietly.
			if (RedirectInputActivity.isAlive)
			{
				this.callback.inputActivity.phoneEdit.setText(this.text);
				this.callback.inputActivity.focusPswEdit();
			}
		}
		catch (Exception e)
		{}
	}

	final RedirectInputCallback callback;
	final String text;
}
