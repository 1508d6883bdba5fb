/*
 * Runnable that points the fragment's news web view at its loadErrorUrl, after the fetched body
 * was not accepted as news content.
 */
package com.prileno.wifilocating.ui.fragment;

final class LoadUrlTask implements Runnable {

  final NewsWebViewClient owner;

  LoadUrlTask(NewsWebViewClient owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    owner.fragment.newsWebView.loadUrl(owner.fragment.loadErrorUrl);
  }
}
