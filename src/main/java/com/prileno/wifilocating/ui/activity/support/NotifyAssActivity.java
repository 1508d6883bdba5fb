/*
 * Opens from notifications and always finishes itself without showing a screen. The
 * "follow_our_weixin" action marks WeixinToastConf never to show again, cancels the notification,
 * broadcasts "follow_our_weixin" with showcb false and clickFromNoti true, then stops. Any other
 * intent cancels notification 1, then opens the intent's data URI with ACTION_VIEW. Without data,
 * it cancels again and starts WelcomeActivity as a launcher entry.
 */
package com.prileno.wifilocating.ui.activity.support;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.elbebex.wifilocating.common.config.ConfigHolder;
import com.elbebex.wifilocating.common.config.WeixinToastConf;
import com.prileno.wifilocating.application.GlobalApplication;
import com.prileno.wifilocating.ui.activity.WelcomeActivity;
import com.prileno.wifilocating.util.DensityUtils;

public class NotifyAssActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Any exception is swallowed, so the activity still reaches finish below.
		try {
			Intent intent = this.getIntent();
			String intentActionWeixin = intent.getAction();
			if (!TextUtils.isEmpty(intentActionWeixin)
					&& intentActionWeixin.equals("follow_our_weixin")) {
				ConfigHolder.getInstance(GlobalApplication.getInstance()).getManager()
						.getConf(WeixinToastConf.class).setIsNeverShow(true);

				DensityUtils.cancelNotification(this);

				// send broadcast
				Intent intentBroadCast = new Intent("follow_our_weixin");
				intentBroadCast.putExtra("showcb", false);
				intentBroadCast.putExtra("clickFromNoti", true);
				sendBroadcast(intentBroadCast);
				
				finish();
				return;
			}

			DensityUtils.cancelNotification(1);

			if (intent != null) {
				Uri mUri = intent.getData();
				if (mUri != null) {
					Intent intentGoTo = new Intent(Intent.ACTION_VIEW, mUri);
					// NEW_TASK puts the viewer in a task of its own, since this activity finishes
					// right after.
					intentGoTo.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intentGoTo);
				} else {
					DensityUtils.cancelNotification(this);

					Intent intentGoTo = new Intent(this, WelcomeActivity.class);
					intentGoTo.setAction(Intent.ACTION_MAIN);
					intentGoTo.addCategory(Intent.CATEGORY_LAUNCHER);
					intentGoTo.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intentGoTo);
				}
			}
		} catch (Exception e) {
		}

		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

}
