/*
 * Passes events from the redirect input page logic on to the input activity. Page content reaches
 * the UI through a posted RedirectInputPostTask. An SMS watch registers a RedirectSmsObserver on
 * the SMS content provider. Login results become toasts, and the redirect view is opened for a
 * result with request code 1.
 */
package com.prileno.wifilocating.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.widget.Toast;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.ui.activity.support.RedirectInputListener;

public final class RedirectInputCallback implements RedirectInputListener
{
	public RedirectInputCallback(
		RedirectInputActivity activity)
	{
		this.inputActivity = activity;
	}

	/* (non-Javadoc)
	 * @see com.prileno.wifilocating.ui.activity.support.RedirectInputListener#onContentReceived(java.lang.String)
	 */
	@Override
	public final void onContentReceived(
		String pageHTML)
	{
		// Posting to the WebView runs the task on the UI thread, whatever thread delivered the
		// content; the text ends up in the phone field.
		this.inputActivity.webView.post(new RedirectInputPostTask(this, pageHTML));
	}

	/* (non-Javadoc)
	 * @see com.prileno.wifilocating.ui.activity.support.RedirectInputListener#watchSms(java.lang.String, java.lang.String)
	 */
	@Override
	public final void watchSms(
		String from,
		String msg)
	{
		// 注册短信事件
		RedirectSmsObserver obser = new RedirectSmsObserver(this.inputActivity, new Handler(), from, msg);
		// The new Handler() above binds to the calling thread's looper, so watchSms must be called
		// on a thread that has one.
		this.inputActivity.smsObserver = obser;
		this.inputActivity.getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, obser);
	}

	/* (non-Javadoc)
	 * @see com.prileno.wifilocating.ui.activity.support.RedirectInputListener#onLoginFailed()
	 */
	@Override
	public final void onLoginFailed()
	{
		Toast.makeText(this.inputActivity, this.inputActivity.getResources().getString(R.string.act_redir_input_msg_login_fail), Toast.LENGTH_SHORT).show();
	}

	/* (non-Javadoc)
	 * @see com.prileno.wifilocating.ui.activity.support.RedirectInputListener#onLoginSuccess()
	 */
	@Override
	public final void onLoginSuccess()
	{
		Toast.makeText(this.inputActivity, this.inputActivity.getResources().getString(R.string.act_redir_input_msg_login_success), Toast.LENGTH_SHORT).show();
	}

	/* (non-Javadoc)
	 * @see com.prileno.wifilocating.ui.activity.support.RedirectInputListener#openRedirectView()
	 */
	@Override
	public final void openRedirectView()
	{
		Intent intent = new Intent(this.inputActivity, RedirectViewActivity.class);
		this.inputActivity.startActivityForResult(intent, 1);
	}
	
	/**
	 * RedirectInputPostTask reads the activity through this field.
	 */
	final RedirectInputActivity inputActivity;
}
