/*
 * Handles WebViewBackstage page messages. On what 0, which PageWebViewClient sends when a page
 * finishes, it runs callbackMethod through the backstage if the URL contains keyword. Other
 * message codes are ignored.
 */
package com.prileno.wifilocating.ui.activity.support;

import android.os.Handler;
import android.os.Message;

final class WebMessageHandler extends Handler {
	final WebViewBackstage backstage;
	final String keyword;
	final String callbackMethod;
	
	WebMessageHandler(String keyword, WebViewBackstage backstage, String callbackMethod) {
		super();
		this.keyword = keyword;
		this.backstage = backstage;
		this.callbackMethod = callbackMethod;
	}
	
	@Override
	public final void handleMessage(Message msg)
	{
		String url = (String)msg.obj;
		switch (msg.what)
		{
		case 0:
			//加载第一个页面时，判断是否包含关键字，是否需要执行指定方法
			if (url.indexOf(keyword) != -1)
			{
				backstage.runCallback(callbackMethod);
			}
			break;
		}
	}
}
