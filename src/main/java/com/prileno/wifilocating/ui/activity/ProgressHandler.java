package com.prileno.wifilocating.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.prileno.wifilocating.util.StringUtils;

final class ProgressHandler extends Handler
{
  final GetBackUpListActivity owner;

  ProgressHandler(GetBackUpListActivity paramGetBackUpListActivity)
  {
    this.owner = paramGetBackUpListActivity;
  }

  protected final void dismissProgress()
  {
    post(new DismissProgressRunnable5(this));
  }

  protected final void showToast(String paramString)
  {
    if (StringUtils.isNotEmpty(paramString))
      post(new ShowToastRunnable2(this, paramString));
  }

  protected final void showProgress(String paramString)
  {
    post(new ShowProgressRunnable5(this, paramString));
  }

  @Override
  public final void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    case 0:
      this.owner.reloadList();
      break;
    default:
      break;
    }
  }
}
