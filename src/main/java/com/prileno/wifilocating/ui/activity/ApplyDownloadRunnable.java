/*
 * DownloadCallback posts this when a download completes; when run, it shows HomeActivity's update
 * dialog for the downloaded file with the callback's upgrade info.
 */
package com.prileno.wifilocating.ui.activity;

import com.prileno.wifilocating.download.DownloadTask;

final class ApplyDownloadRunnable
  implements Runnable
{
  final DownloadCallback listener;

  final DownloadTask downloadTask;

  ApplyDownloadRunnable(DownloadCallback callback, DownloadTask task)
  {
    this.listener = callback;
    this.downloadTask = task;
  }

  @Override
  public final void run()
  {
    // Nothing is shown while the activity's resumed flag is false.
    if (this.listener.activity.resumed)
      HomeActivity.showUpdateDialog(this.listener.activity, this.downloadTask.getFile(), this.listener.info);
  }
}
