/*
 * A handler for the backup list activity. It posts runnables to its own queue that show the
 * progress dialog, dismiss it and show toasts, and it reloads the list when it receives message 0.
 */
package com.prileno.wifilocating.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.prileno.wifilocating.util.StringUtils;

final class ProgressHandler extends Handler
{
  final GetBackUpListActivity owner;

  ProgressHandler(GetBackUpListActivity activity)
  {
    this.owner = activity;
  }

  protected final void dismissProgress()
  {
    post(new DismissProgressRunnable5(this));
  }

  protected final void showToast(String message)
  {
    // Empty messages are dropped, so no blank toast is posted.
    if (StringUtils.isNotEmpty(message))
      post(new ShowToastRunnable2(this, message));
  }

  protected final void showProgress(String message)
  {
    post(new ShowProgressRunnable5(this, message));
  }

  @Override
  public final void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    case 0:
      this.owner.reloadList();
      break;
    default:
      break;
    }
  }
}
