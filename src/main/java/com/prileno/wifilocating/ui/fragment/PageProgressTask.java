/*
 * Runnable that applies a single download progress value to the callback's dialog; one is created
 * per progress event, so each posted update carries its own value.
 */
package com.prileno.wifilocating.ui.fragment;

final class PageProgressTask implements Runnable {

  final MoreDialogCallback owner;
  final int progress;

  PageProgressTask(MoreDialogCallback owner, int progress) {
    this.owner = owner;
    this.progress = progress;
  }

  @Override
  public final void run() {
    owner.dialog.setProgress(progress);
  }
}
