package com.prileno.wifilocating.ui.activity;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.prileno.wifilocating.application.GlobalApplication;
import com.prileno.wifilocating.ui.activity.support.BaseHandler;

/**
 * Answer of the nickname update: arg1 1 is success, 0 failure with the reason under "msg". On
 * success the name is kept and handed back to the caller as result 11 with "userName".
 */
final class ModifyNameHandler extends BaseHandler {
	final CenterModifyNameActivity activity;

	ModifyNameHandler(CenterModifyNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onMessage(Message msg) {
		CenterModifyNameActivity.hideProgress(activity);
		if (msg.arg1 == 1) {
			GlobalApplication.getInstance().getAppPreferences().setNickName(activity.userName);
			Intent data = new Intent();
			data.putExtra("userName", activity.userName);
			activity.setResult(11, data);
			activity.finish();
			return;
		}
		String reason = msg.getData().getString("msg");
		if (TextUtils.isEmpty(reason)) {
			CenterModifyNameActivity.showServerBusy(activity);
		} else {
			CenterModifyNameActivity.showMessage(activity, reason);
		}
	}

	@Override
	public final void onError(String text) {
		CenterModifyNameActivity.hideProgress(activity);
		CenterModifyNameActivity.showMessage(activity, text);
	}
}
