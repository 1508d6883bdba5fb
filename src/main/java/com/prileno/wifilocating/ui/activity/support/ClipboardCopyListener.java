/*
 * Copies an account string from resources to the system clipboard, then closes the floating view
 * and tells its listener that a copy happened.
 */
package com.prileno.wifilocating.ui.activity.support;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.view.View;

import com.prileno.wifilocating.R;

final class ClipboardCopyListener
  implements View.OnClickListener
{
  final DragFloatView popup;
  final Context context;

  ClipboardCopyListener(DragFloatView paramDragFloatView, Context paramContext)
  {
    this.popup = paramDragFloatView;
    this.context = paramContext;
  }

  @Override
  public final void onClick(View paramView)
  {
    ClipboardManager localClipboardManager = (ClipboardManager)this.context.getSystemService(Context.CLIPBOARD_SERVICE);
    // ClipData and setPrimaryClip arrive in API 11 (Honeycomb); on older devices the text is set
    // directly instead.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
    {
      ClipData localClipData = ClipData.newPlainText("", this.context.getString(R.string.weixin_wifikey_account));
      localClipboardManager.setPrimaryClip(localClipData);
    }
    else
    {
      localClipboardManager.setText(this.context.getString(R.string.weixin_wifikey_account));
    }
    // The view leaves the window before the callback runs, and the listener is optional, so a null
    // listener only skips notification.
    this.popup.windowManager.removeView(this.popup);
    if (this.popup.listener != null)
      this.popup.listener.onCopy();
  }
}
