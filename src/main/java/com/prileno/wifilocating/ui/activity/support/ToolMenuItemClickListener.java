/*
 * Forwards a tap on a tool cell to the factory's TabSelectListener, read at click time, passing
 * the cell's tab.
 */
package com.prileno.wifilocating.ui.activity.support;

import android.view.View;

final class ToolMenuItemClickListener
  implements View.OnClickListener
{
  final WifiToolButtonFactory builder;
  final TabType item;

  ToolMenuItemClickListener(WifiToolButtonFactory factory, TabType type)
  {
    this.builder = factory;
    this.item = type;
  }

  @Override
  public final void onClick(View view)
  {
    this.builder.listener.onToolItemClick(this.item);
  }
}
