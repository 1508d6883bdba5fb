/*
 * Passes download events on to a horizontal progress dialog. The start of a download sets the
 * dialog's maximum, and progress updates are posted through the fragment's handler. Verify
 * failure, cancel, error and completion each dismiss the dialog. Completion also hands the
 * downloaded file to the fragment's APK install routine.
 */
package com.prileno.wifilocating.ui.fragment;

import com.prileno.wifilocating.download.DownloadListener2;
import com.prileno.wifilocating.download.DownloadTask;
import com.prileno.wifilocating.ui.support.HorizontalProgressDialog;

final class MoreDialogCallback implements DownloadListener2 {

  final MoreFragment fragment;
  HorizontalProgressDialog dialog;

  public MoreDialogCallback(MoreFragment fragment,
      HorizontalProgressDialog dialog) {
    this.fragment = fragment;
    this.dialog = dialog;
  }

  @Override
  public final void onVerifyFailed() {
    dialog.dismiss();
  }

  @Override
  public final void onCancelled(DownloadTask task) {
    dialog.dismiss();
  }

  @Override
  public final void onProgress(int progress) {
    // Each value is wrapped in its own PageProgressTask and posted to the fragment's handler, so
    // setProgress runs on that handler's thread, not on the caller's.
    fragment.handler.post(new PageProgressTask(this, progress));
  }

  @Override
  public final void onError() {
    dialog.dismiss();
  }

  @Override
  public final void onStarted(DownloadTask task) {
    // The task's total size becomes the dialog maximum, and later progress values are measured
    // against it.
    dialog.setMax(task.getTotalSize());
  }

  @Override
  public final void onCompleted(DownloadTask task) {
    dialog.dismiss();
    MoreFragment.installApk(fragment, task.getFile());
  }
}
