package com.prileno.wifilocating.ui.support;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.application.GlobalApplication;

/**
 * Label a LoadingView shows when its XML gives none.
 */
final class DefaultText {

	static String getLabel() {
		return GlobalApplication.getInstance().getString(R.string.dialog_loading);
	}
}
