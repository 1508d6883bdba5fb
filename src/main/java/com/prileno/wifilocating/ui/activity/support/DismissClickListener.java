/*
 * Closes the floating view by removing it from its window manager, then tells its optional
 * listener that it was dismissed.
 */
package com.prileno.wifilocating.ui.activity.support;

import android.view.View;

final class DismissClickListener
  implements View.OnClickListener
{
  final DragFloatView popup;

  DismissClickListener(DragFloatView paramDragFloatView)
  {
    this.popup = paramDragFloatView;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.popup.windowManager.removeView(this.popup);
    if (this.popup.listener != null)
      this.popup.listener.onDismiss();
  }
}
