/*
 * Advances AppUpgradeActivity's progress dialog by one step per message 0, sending itself again
 * every 7 ms until progress reaches 100, then launches the package installer on the upgrade apk.
 * The dialog lives on the activity and is shared with UpgradeProgressPoller.
 */
package com.prileno.wifilocating.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.ui.support.HorizontalProgressDialog;

import java.io.File;

// 利用handler更新进度条的显示
final class UpgradeProgressHandler extends Handler {
	final AppUpgradeActivity activity;

	UpgradeProgressHandler(AppUpgradeActivity activity) {
		super();
		this.activity = activity;
	}

	protected final void showProgress(int progress) {
		// 如果没有进度对话框则创建
		if(activity.progressDialog==null){
			activity.progressDialog = new HorizontalProgressDialog(activity);
    		activity.progressDialog.setMessage(activity.getResources().getString(R.string.activity_more_msg_new_version_downloading));
    		activity.progressDialog.setProgress(0);
    		activity.progressDialog.setMax(100);
		}
		
		activity.progressDialog.setProgress(progress);
		
		// Any exception from show() is swallowed so the step chain keeps running.
		try {
			activity.progressDialog.show();
		} catch (Exception e) {
		}
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// This reads progressDialog before showProgress can create it, so the dialog must
			// exist before the first message 0.
			showProgress(activity.progressDialog.getProgress() + 1);
			// From 0 it takes 100 messages, each at least 7 ms apart; e.g. from 95 it takes five
			// more.
			if (activity.progressDialog.getProgress() == 100) {
				// 下载完后调用手机安装程序来进行安装
				Intent intent = new Intent(Intent.ACTION_VIEW);
				Uri uriFile = Uri.fromFile(new File(com.prileno.wifilocating.adwords.DownloadPaths.getUpgradeApkPath()));
				intent.setDataAndType(uriFile,
						"application/vnd.android.package-archive");
				// Request code 123 comes back with the result to the activity's onActivityResult.
				activity.startActivityForResult(intent, 123);
			} else {
				// Removing any pending message 0 first keeps only one step chain queued, even if
				// messages were also sent from elsewhere.
				this.removeMessages(0);
				this.sendEmptyMessageDelayed(0, 7);
			}
			break;
		}
	}
}
