package com.prileno.wifilocating.ui.activity.support;

/**
 * Operations a web page asks of the app through the JS bridge: op names the operation and param
 * carries its argument (often a JS callback name or a JSON string).
 */
public interface UserOperateListener {
	void userOperate(String op, String param);
}
