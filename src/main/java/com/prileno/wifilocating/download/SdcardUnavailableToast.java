/*
 * Posted to the main looper by downloadWithListener when external storage is not mounted; shows a
 * short toast using the manager's context.
 */
package com.prileno.wifilocating.download;

import android.widget.Toast;

import com.prileno.wifilocating.R;

final class SdcardUnavailableToast implements Runnable {
    final DownloadManager2 owner;

    SdcardUnavailableToast(DownloadManager2 owner) {
        this.owner = owner;
    }

    public final void run() {
        Toast.makeText(this.owner.context, R.string.act_down_sdcard_unavailable_toast,
                Toast.LENGTH_SHORT).show();
    }
}
