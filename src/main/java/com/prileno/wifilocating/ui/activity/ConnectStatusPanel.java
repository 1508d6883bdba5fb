/*
 * Passes UI updates from the auto-connect steps to the thread this handler was created on. Most
 * methods wrap their arguments in a task and post it, so the steps never touch views directly.
 * showStatus is the exception: it calls onResult directly on the caller's thread. handleMessage
 * does nothing with any message; only posted tasks do work.
 */
package com.prileno.wifilocating.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.prileno.wifilocating.util.StringUtils;

/**
 * Uses Handler's no-argument constructor, so tasks run on the looper of the thread that constructs
 * the panel.
 */
final class ConnectStatusPanel
  extends Handler
{
  final AutoConnectActivityWithStateList activity;
  
  ConnectStatusPanel(AutoConnectActivityWithStateList activity)
  {
    this.activity = activity;
  }
  
  public final void dismissProgress()
  {
    post(new DismissProgressTask(this));
  }
  
  public final void showDialog(int dialogId)
  {
    post(new ShowDialogTask(this, dialogId));
  }
  
  /**
   * The string is resolved on the caller's thread before the task is posted.
   */
  public final void showProgressWithResource(int iconRes, int textRes)
  {
    showProgress(iconRes, this.activity.getString(textRes));
  }
  
  public final void showProgress(int iconRes, String text)
  {
    post(new ShowProgressTask(this, iconRes, text));
  }
  
  /**
   * Null or empty text is dropped, and no toast is posted.
   */
  public final void showToast(String text)
  {
    if (StringUtils.isNotEmpty(text)) {
      post(new ShowShortToastTask(this, text));
    }
  }
  
  public final void showStatus(int status)
  {
    this.activity.onResult(status);
  }
  
  public final void showProgressPercent(int iconRes, int textRes)
  {
    post(new ShowProgressPercentTask(this, iconRes, textRes));
  }
  
  @Override
  public final void handleMessage(Message message)
  {
    switch (message.what)
    {
    default: 
      return;
    }
  }
}
