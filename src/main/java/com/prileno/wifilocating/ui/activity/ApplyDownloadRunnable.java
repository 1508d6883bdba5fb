package com.prileno.wifilocating.ui.activity;

import com.prileno.wifilocating.download.DownloadTask;

final class ApplyDownloadRunnable
  implements Runnable
{
  final DownloadCallback listener;

  final DownloadTask downloadTask;

  ApplyDownloadRunnable(DownloadCallback paramDownloadCallback, DownloadTask paramDownloadTask)
  {
    this.listener = paramDownloadCallback;
    this.downloadTask = paramDownloadTask;
  }

  @Override
  public final void run()
  {
    if (this.listener.activity.resumed)
      HomeActivity.showUpdateDialog(this.listener.activity, this.downloadTask.getFile(), this.listener.info);
  }
}
