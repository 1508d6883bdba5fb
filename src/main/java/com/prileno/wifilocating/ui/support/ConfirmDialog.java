/*
 * A BaseDialog that adds no content of its own, because its buildContent is empty.
 */
package com.prileno.wifilocating.ui.support;

import android.content.Context;

public final class ConfirmDialog extends BaseDialog<ConfirmDialog> {

	public ConfirmDialog(Context context) {
		super(context);
	}

	@Override
	protected final void buildContent() {
	}
}
