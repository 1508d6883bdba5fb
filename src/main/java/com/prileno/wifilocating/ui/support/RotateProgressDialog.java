/*
 * Shows a dialog with no buttons that cannot be cancelled, using the rotating progress layout as
 * content. buildContent binds the layout's second child as the message view on each build, so
 * setMessage afterwards updates it directly.
 */
package com.prileno.wifilocating.ui.support;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prileno.wifilocating.R;

/**
 * 转盘进度条对话框
 *
 */
public final class RotateProgressDialog extends BaseDialog<RotateProgressDialog> {

	@Override
	protected final void buildContent() {
		ViewGroup contentView = (ViewGroup) customContent;
		messageView = (TextView) contentView.getChildAt(1);
		if (!TextUtils.isEmpty(message)) {
			messageView.setText(message);
		}
	}

	public RotateProgressDialog(Context context) {
		super(context);
		super.setButtonCount(ButtonCount.zero);
		setCustomContent(getLayoutInflater().inflate(R.layout.lt_prgbar_rotate, null));
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}

}
