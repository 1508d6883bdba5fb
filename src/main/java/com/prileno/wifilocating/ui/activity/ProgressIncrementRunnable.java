/*
 * Each run raises the ProgressThread dialog's progress by 2, so fifty runs add 100 in total.
 */
package com.prileno.wifilocating.ui.activity;

final class ProgressIncrementRunnable
  implements Runnable
{
  final ProgressThread progressThread;

  ProgressIncrementRunnable(ProgressThread progressthread)
  {
    this.progressThread = progressthread;
  }

  @Override
  public final void run()
  {
	  progressThread.dialog.setProgress(progressThread.dialog.getProgress() + 2);
  }
}
