package com.prileno.wifilocating.ui.activity;

import android.content.DialogInterface;

/**
 * 退出确认对话框的取消按钮：关闭对话框，留在主界面
 */
final class ExitCancelListener implements DialogInterface.OnClickListener {
	final HomeActivity activity;

	ExitCancelListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
