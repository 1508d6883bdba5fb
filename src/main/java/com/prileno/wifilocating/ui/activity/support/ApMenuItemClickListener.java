package com.prileno.wifilocating.ui.activity.support;

import android.view.View;

/**
 * Hands the action this cell was built for to the factory's callback. That callback must be
 * non-null when the cell is clicked.
 */
final class ApMenuItemClickListener
  implements View.OnClickListener
{
  final ToolButtonFactory builder;
  final AccessPointAction item;

  ApMenuItemClickListener(ToolButtonFactory paramToolButtonFactory, AccessPointAction paramAccessPointAction)
  {
    this.builder = paramToolButtonFactory;
    this.item = paramAccessPointAction;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.builder.listener.onMenuItemClick(this.item);
  }
}
