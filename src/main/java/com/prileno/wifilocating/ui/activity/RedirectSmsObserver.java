package com.prileno.wifilocating.ui.activity;

import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Watches the SMS store while the portal page waits for its login code: on the newest inbox
 * message from the given sender that contains the given text, the code in it is handed to the
 * page's script as "psw" and the watch ends.
 */
final class RedirectSmsObserver extends ContentObserver
{
	RedirectSmsObserver(
		RedirectInputActivity activity,
		Handler handler,
		String from,
		String msg)
	{
		super(handler);
		this.inputActivity = activity;
		this.from = from == null ? "" : from;
		this.msg = msg == null ? "" : msg;
	}

	@Override
	public final void onChange(
		boolean selfChange)
	{
		super.onChange(selfChange);
		Cursor cursor = null;
		try
		{
			cursor = this.inputActivity.getContentResolver().query(Uri.parse("content://sms/inbox"),
					new String[] { "address", "body" }, "address like ?", new String[] { "%" + this.from + "%" },
					"date desc");
			if (cursor != null && cursor.moveToFirst())
			{
				String body = cursor.getString(1);
				if (body != null && body.contains(this.msg))
				{
					Matcher matcher = Pattern.compile("\\d{4,}").matcher(body);
					if (matcher.find())
					{
						this.inputActivity.getContentResolver().unregisterContentObserver(this);
						this.inputActivity.applyData("psw", matcher.group());
					}
				}
			}
		}
		catch (Exception e)
		{}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
	}

	private final RedirectInputActivity inputActivity;
	private final String from;
	private final String msg;
}
