/*
 * Runnable that shows a news HTML body that was already fetched in the fragment's web view, with
 * the news URL as the base, so relative links and resources resolve against it.
 */
package com.prileno.wifilocating.ui.fragment;

final class LoadHtmlTask implements Runnable {

  final NewsWebViewClient owner;
  final String html;

  LoadHtmlTask(NewsWebViewClient owner, String html) {
    this.owner = owner;
    this.html = html;
  }

  @Override
  public final void run() {
    owner.fragment.newsWebView.loadDataWithBaseURL(
        owner.fragment.getNewsUrl(), html, "text/html", "utf-8", null);
  }
}
