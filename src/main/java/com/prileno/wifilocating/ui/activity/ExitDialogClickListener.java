/*
 * Click handler for the exit dialog: it finds the dialog's checkbox in the given view, turns the
 * exit reminder off when the box is checked, and then finishes HomeActivity.
 */
package com.prileno.wifilocating.ui.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;

import com.prileno.wifilocating.R;

final class ExitDialogClickListener
  implements DialogInterface.OnClickListener
{
  final HomeActivity activity;
  final View view;

  ExitDialogClickListener(HomeActivity activity, View view)
  {
    this.activity = activity;
    this.view = view;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    CheckBox checkbox = (CheckBox)this.view.findViewById(R.id.dlg_exit_from_home_checkbox_cb);
    if (checkbox.isChecked())
      this.activity.settings.setExitFromHomeDialogRemindedNeeded(false);
    // The activity finishes whether or not the box was checked.
    this.activity.finish();
  }
}
