/*
 * Forwards a tap on an access-point menu cell to the factory's ApSelectCallback, passing the
 * action that cell was built for.
 */
package com.prileno.wifilocating.ui.activity.support;

import android.view.View;

final class ApMenuItemClickListener
  implements View.OnClickListener
{
  final ToolButtonFactory builder;
  final AccessPointAction item;

  ApMenuItemClickListener(ToolButtonFactory factory, AccessPointAction action)
  {
    this.builder = factory;
    this.item = action;
  }

  @Override
  public final void onClick(View view)
  {
    this.builder.listener.onMenuItemClick(this.item);
  }
}
