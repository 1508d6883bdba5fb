/*
 * Drives the news page's progress bar from the web view's load progress, and records a usage
 * statistic when a page on the news domain finishes loading.
 */
package com.prileno.wifilocating.ui.fragment;

import android.view.View;

import com.prileno.wifilocating.adwords.StatRecorder;
import com.prileno.wifilocating.ui.support.BaseWebChromeClient;

final class NewsWebChromeClient extends BaseWebChromeClient {

  final NewsFragment fragment;

  NewsWebChromeClient(NewsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onProgressChanged(int newProgress) {
    // Real progress at or below the fragment's simulated value is ignored; e.g. simulated 40 and
    // real 30 leaves the bar where it is.
    if (newProgress > fragment.simulatedProgress) {
      fragment.progressBar.setProgress(newProgress);
    }
    // At 100 the bar hides and pull-to-refresh ends, even when the value was too low to update the
    // bar above.
    if (newProgress == 100) {
      fragment.progressBar.setVisibility(View.GONE);
      fragment.pullToRefreshContainer.completeRefresh();
    } else {
      fragment.progressBar.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public final void onPageFinished(String url) {
    if (url != null && url.contains(".example-news.")) {
      StatRecorder.getInstance().recordFunctionUse("newsloadsuc");
    }
  }
}
