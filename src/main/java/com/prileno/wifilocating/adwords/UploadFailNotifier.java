/*
 * Runnable for an upload that got no response: it dismisses any progress dialog, toasts the
 * generic error string and reports ApException with an empty map.
 */
package com.prileno.wifilocating.adwords;

import android.widget.Toast;

import com.prileno.wifilocating.R;

import java.util.HashMap;

/**
 * 上传失败通知
 */
final class UploadFailNotifier implements Runnable {
    final UploadAddressTask task;

    UploadFailNotifier(UploadAddressTask uploadAddressTask) {
        this.task = uploadAddressTask;
    }

    @Override
    public final void run() {
        if (task.apLocator.progressDialog != null) {
            task.apLocator.progressDialog.dismiss();
        }

        Toast.makeText(task.apLocator.context,
                task.apLocator.context.getResources().getString(R.string.act_bmap_apaddr_poi_err),
                Toast.LENGTH_SHORT).show();
        // ApException separates a missing response from a server refusal, which
        // UploadErrorNotifier reports as ApNoAddress.
        task.apLocator.callback.onResult(ApResult.ApException, new HashMap<String, Object>());
    }
}
