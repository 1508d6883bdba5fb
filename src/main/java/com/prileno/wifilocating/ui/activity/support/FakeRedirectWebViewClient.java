package com.prileno.wifilocating.ui.activity.support;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prileno.wifilocating.adwords.RemoteCalls;
import com.prileno.wifilocating.util.StringUtils;

/**
 * Drives the check page and the auto-login retries for the owning web view.
 */
final class FakeRedirectWebViewClient extends WebViewClient {
    final FakeRedirectWebView owner;

    private FakeRedirectWebViewClient(FakeRedirectWebView fakeredirectwebview) {
        super();
        owner = fakeredirectwebview;
    }

    FakeRedirectWebViewClient(FakeRedirectWebView fakeredirectwebview, byte byte0) {
        this(fakeredirectwebview);
    }

    @Override
    public final void onPageFinished(WebView webview, String url) {
        if (url.startsWith(RemoteCalls.serverUrl() + "portal/check.html")) {
            // The check page is handled only while a check is pending; it sends message 0 and
            // removes pending message 2.
            if (owner.waitingForCheck) {
                owner.endCheck();
                if (owner.handler != null) {
                    owner.handler.sendEmptyMessage(0);
                    owner.handler.removeMessages(2);
                }
                owner.finishLoading();
            }
        } else if (!url.equals("about:blank")) {
            // Retry the auto-login script a limited number of times
            if (StringUtils.isNotEmpty(owner.autoLoginScript) && owner.jsTryTimes < 3) {
                owner.jsTryTimes++;
                // The script is loaded and then its init function is called in the same URL.
                owner.loadUrl((new StringBuilder()).append(owner.autoLoginScript).append(";wifilocating_init_autoLogin();").toString());
            } else {
                owner.finishLoading();
            }
        }
    }
}
