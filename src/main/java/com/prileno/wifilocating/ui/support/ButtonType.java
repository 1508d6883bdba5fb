/*
 * Names the three button slots; the ordinal order cancel, extend, ok fixes both the label array
 * order and the button index each callback serves.
 */
package com.prileno.wifilocating.ui.support;

import android.content.Context;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.application.GlobalApplication;

/**
 * 共有这么多中按钮
 *
 */
public enum ButtonType {
	cancel,
	extend,
	ok;

	public static String[] getButtonLabels() {
		Context context = GlobalApplication.getInstance().getApplicationContext();
		return new String[] {
				context.getString(R.string.btn_cancel),
				context.getString(R.string.btn_setting),
				context.getString(R.string.btn_ok),
		};
	}

}
