/*
 * Handles the result of the news page request. A body that holds the expected news markers is
 * rendered directly. Any other result is counted as a failure or a hijack, and the web view falls
 * back to loading the error URL.
 */
package com.prileno.wifilocating.ui.fragment;

import android.text.TextUtils;

import com.prileno.wifilocating.adwords.StatRecorder;
import com.prileno.wifilocating.ui.support.FetchCallback;

final class NewsWebViewClient extends FetchCallback {

  final NewsFragment fragment;

  NewsWebViewClient(NewsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onComplete() {
    String content = fragment.requestLoader.getResponseBody();
    // The body counts as real news only if it contains one of two marker strings; an empty or null
    // body always takes the fallback path.
    if (!TextUtils.isEmpty(content)
        && (content.contains("javascript:WiFikey.openOrBrowse") || content
        .contains("/feed.css"))) {
      fragment.initialLoad = false;
      fragment.newsWebView.post(new LoadHtmlTask(this, content));
      return;
    }

    int statusCode = fragment.requestLoader.getStatusCode();
    // Status 200, 302 or 307 without the markers means a response came back but was not the news
    // page, so it is recorded as a hijack; any other code is recorded as a load failure.
    switch (statusCode) {
      default:
        StatRecorder.getInstance().recordFunctionUse("newsloadf");
        break;
      case 200:
      case 302:
      case 307:
        // 因为渲染不成功被劫持
        StatRecorder.getInstance().recordFunctionUse("newhijack");
    }

    fragment.initialLoad = true;
    fragment.newsWebView.post(new LoadUrlTask(this));
  }
}
