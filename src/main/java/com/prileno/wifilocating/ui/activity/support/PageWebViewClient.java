/*
 * Reports a WebViewBackstage's page loads to its handler. A finished page sends what 0 with the
 * URL, unless an error was recorded since the previous finish. A load error sends what 1 with the
 * error code and the failing URL. The reporter's state string links the two callbacks.
 */
package com.prileno.wifilocating.ui.activity.support;

import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class PageWebViewClient extends WebViewClient 
{
	final WebViewBackstage backstage;

	private PageWebViewClient(WebViewBackstage backstage) {
		super();
		this.backstage = backstage;
	}

	/**
	 * The byte parameter is unused; it only gives this package-level constructor a signature
	 * distinct from the private one.
	 */
	PageWebViewClient(WebViewBackstage backstage, byte b) {
		this(backstage);
	}
	
	@Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        // If onReceivedError has run since the last finish, the success message is skipped, so a
        // failed load is reported only as an error.
        if (backstage.reporter.isState("onReceivedError") == false)
        {
        	//无错误则发消息
    	    if (backstage.handler != null)
    	    {
    	        Message m = new Message();
    	        m.what = 0;
    	        m.obj = url;
    	        backstage.handler.sendMessage(m); 
    	    }
        }
 
        //重置错误状态
        backstage.reporter.setState("onPageFinished");
    }
    
	@Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		backstage.reporter.setState("onReceivedError");
        
        
        if (backstage.handler != null)
        {
        	Message m = new Message();
        	m.what = 1;
        	m.arg1 = errorCode;
        	m.obj = failingUrl;
        	backstage.handler.sendMessage(m);
        }
    }
}
