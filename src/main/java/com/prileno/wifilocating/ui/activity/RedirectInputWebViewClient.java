/*
 * Watches page loads in the redirect input WebView. onReceivedError marks the page state.
 * onPageFinished then either schedules a retry, or on success hides the progress bar, resets the
 * retry count and starts the JavaScript boot operation.
 */
package com.prileno.wifilocating.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.prileno.wifilocating.R;

final class RedirectInputWebViewClient extends WebViewClient
{
	RedirectInputWebViewClient(
		RedirectInputActivity activity)
	{
		this.inputActivity = activity;
	}

	@Override
	public final void onPageFinished(
		WebView view,
		String url)
	{
		super.onPageFinished(view, url);
		
		// This check depends on onReceivedError having set the state during the same load, before
		// onPageFinished runs.
		if (this.inputActivity.pageState.isState("onReceivedError"))
		{
			// 失败重试
			if (RedirectInputActivity.retryCount++ < 2)
			{
				// retryCount is static and tested before it increments: counts 0 and 1 each
				// schedule a retry, and the third failure sees 2, gives up and resets it to 0.
				this.inputActivity.webView.postDelayed(new RedirectInputRetryTask(this), 2000);
			}
			
			// 多次失败
			else
			{
				this.inputActivity.progressBar.setVisibility(View.GONE);
				RedirectInputActivity.retryCount = 0;
				Toast.makeText(this.inputActivity, this.inputActivity.getResources().getString(R.string.act_redir_input_msg_access_fail), Toast.LENGTH_SHORT).show();
			}
		}
		
		// 加载成功
		else
		{
			this.inputActivity.progressBar.setVisibility(View.GONE);
			this.inputActivity.pageState.setState("onPageFinished");
			RedirectInputActivity.retryCount = 0;
			this.inputActivity.jsInterface.loadJsWiFiId("boot");
			// The loaded-script flag is cleared after the "boot" id is loaded and before
			// bootOperation runs with that id and operation.
			this.inputActivity.jsInterface.setLoadedJsFlag(false);
			this.inputActivity.jsInterface.bootOperation(this.inputActivity.jsInterface.getWiFiId(), this.inputActivity.jsInterface.getOperation());
		}
	}

	@Override
	public final void onReceivedError(
		WebView view,
		int errorCode,
		String description,
		String failingUrl)
	{
		this.inputActivity.pageState.setState("onReceivedError");
	}

	final RedirectInputActivity inputActivity;
}
