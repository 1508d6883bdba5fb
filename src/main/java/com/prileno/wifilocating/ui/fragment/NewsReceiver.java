/*
 * Broadcast receiver that hands each intent it receives to the news fragment's static Wi-Fi intent
 * handler; it keeps no state besides the fragment.
 */
package com.prileno.wifilocating.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class NewsReceiver extends BroadcastReceiver {

  final NewsFragment fragment;

  NewsReceiver(NewsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    NewsFragment.handleWifiIntent(fragment, intent);
  }
}
