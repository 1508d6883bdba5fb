package com.prileno.wifilocating.ui.activity.support;

import android.view.View;

/**
 * Sends the tab type this cell was built for to the factory's listener.
 */
final class ToolMenuItemClickListener
  implements View.OnClickListener
{
  final WifiToolButtonFactory builder;
  final TabType item;

  ToolMenuItemClickListener(WifiToolButtonFactory paramWifiToolButtonFactory, TabType paramTabType)
  {
    this.builder = paramWifiToolButtonFactory;
    this.item = paramTabType;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.builder.listener.onToolItemClick(this.item);
  }
}
