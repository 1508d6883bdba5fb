/*
 * Handles notification actions on IntentService's worker thread, matching them case-insensitively.
 * "towelcome" starts WelcomeActivity as a launcher entry, and "tokeyword" views the intent's data
 * URI. After that, any non-null action, known or not, cancels the notification, while a null
 * action is ignored.
 */
package com.prileno.wifilocating.ui.activity.support;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;

import com.prileno.wifilocating.ui.activity.WelcomeActivity;
import com.prileno.wifilocating.util.DensityUtils;

public class NotifyIntentService extends IntentService {

	public NotifyIntentService() {
		super("NotifyIntentService");
	}

	public NotifyIntentService(String name) {
		super(name);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String action = intent.getAction();
		if (action != null) {
			if (action.equalsIgnoreCase("com.prileno.wifilocating.notify.towelcome")) {
				Intent intentGoTo = new Intent(this, WelcomeActivity.class);
				intentGoTo.setAction(Intent.ACTION_MAIN);
				intentGoTo.addCategory(Intent.CATEGORY_LAUNCHER);
				// Starting an activity from a Service context requires NEW_TASK.
				intentGoTo.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intentGoTo);
			} else if (action.equalsIgnoreCase("com.prileno.wifilocating.notify.tokeyword")) {
				// A failed view launch, e.g. no app for the URI, is swallowed, so the notification
				// is still cancelled.
				try {
					Uri mUri = intent.getData();
					Intent intentGoTo = new Intent(Intent.ACTION_VIEW, mUri);
					intentGoTo.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intentGoTo);
				} catch (Exception e) {
				}
			}
			DensityUtils.cancelNotification(this);
		}
	}

}
