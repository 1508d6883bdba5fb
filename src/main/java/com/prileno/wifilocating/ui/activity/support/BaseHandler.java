/*
 * Callback base with three no-op hooks, so subclasses override only the results they need.
 */
package com.prileno.wifilocating.ui.activity.support;

import android.os.Message;

public abstract class BaseHandler {
	
	public void onResult(LoginResult result) {
	}
	
	public void onError(String text) {
	}
	
	public void onMessage(Message msg) {
	}
	
}
