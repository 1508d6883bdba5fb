package com.prileno.wifilocating.ui.support;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Abstract FrameLayout implementing {@link LoadingContract}
 */
public abstract class LoadingLayout extends FrameLayout implements LoadingContract {

	/**
	 * Creates the layout
	 * 
	 * @param context The context
	 */
	public LoadingLayout(Context context) {
		// Only the Context constructor exists, so a subclass needs its own constructor to be
		// inflated from XML.
		super(context);
	}
}
