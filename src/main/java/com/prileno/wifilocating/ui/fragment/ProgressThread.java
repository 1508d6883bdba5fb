/*
 * Background thread that plays a short fake progress animation before an install. It posts 50
 * increments of 2 to MoreFragment's handler, sleeping 50 ms between them, which adds 100 over
 * about 2.5 s. It then posts DismissRunnable to close the dialog and install the file.
 */
package com.prileno.wifilocating.ui.fragment;

import com.prileno.wifilocating.ui.support.HorizontalProgressDialog;

import java.io.File;

final class ProgressThread extends Thread {
    ProgressThread(MoreFragment moreFragment, HorizontalProgressDialog dialog, File file) {
        super();
        owner = moreFragment;
        this.dialog = dialog;
        this.file = file;
    }

    @Override
    public final void run() {
        try {
            int i = 1;
            while (i <= 50) {
                this.owner.handler.post(new ProgressIncrementRunnable(this));
                Thread.sleep(50L);
                i++;
            }

            this.owner.handler.post(new DismissRunnable(this));
        } catch (Exception e) {
        }
    }

    final HorizontalProgressDialog dialog;
    final File file;
    final MoreFragment owner;
}
