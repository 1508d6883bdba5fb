/*
 * The dialog that ConnectResult fills: its context, title and three button labels, plus the
 * positive button so it can be enabled or disabled.
 */
package com.prileno.wifilocating.ui.activity.support;

import android.content.Context;
import android.widget.Button;

public abstract interface PasswordDialogView
{
  public abstract Context getContext();

  public abstract void setTitle(int paramInt);

  public abstract void setNegativeText(CharSequence string);

  public abstract void setNeutralText(CharSequence string);

  public abstract Button getPositiveButton();

  public abstract void setPositiveText(CharSequence string);
}
