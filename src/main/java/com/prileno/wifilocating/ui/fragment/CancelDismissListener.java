/*
 * When the download progress dialog is cancelled, removes the dialog's download listener from the
 * download manager, so a dismissed dialog stops getting progress and completion events.
 */
package com.prileno.wifilocating.ui.fragment;

import android.content.DialogInterface;

import com.prileno.wifilocating.download.DownloadManager2;

final class CancelDismissListener implements DialogInterface.OnCancelListener {

  final InstallUpdateCallback owner;
  final DownloadManager2 controller;
  final MoreDialogCallback callback;

  CancelDismissListener(InstallUpdateCallback owner, DownloadManager2 controller,
      MoreDialogCallback callback) {
    this.owner = owner;
    this.controller = controller;
    this.callback = callback;
  }

  @Override
  public final void onCancel(DialogInterface dialog) {
    controller.removeListener(callback);
  }
}
