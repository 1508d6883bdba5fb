/*
 * Posted after ProgressThread's fifty increments; it dismisses the horizontal progress dialog,
 * then installs the APK via HomeActivity.installApk.
 */
package com.prileno.wifilocating.ui.activity;

final class ProgressFinishRunnable
  implements Runnable
{
  final ProgressThread progressThread;

  ProgressFinishRunnable(ProgressThread progressthread)
  {
    this.progressThread = progressthread;
  }

  @Override
  public final void run()
  {
    this.progressThread.dialog.dismiss();
    HomeActivity.installApk(this.progressThread.activity, this.progressThread.apkFile);
  }
}
