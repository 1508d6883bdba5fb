/*
 * Runnable for an unsuccessful upload reply: it dismisses the progress dialog if present, toasts
 * the server's message or a fallback string, and reports ApNoAddress with an empty map.
 */
package com.prileno.wifilocating.adwords;

import android.text.TextUtils;
import android.widget.Toast;

import com.prileno.wifilocating.R;

import java.util.HashMap;

/**
 * 通知上传错误
 */
final class UploadErrorNotifier implements Runnable {
    final UploadAddressTask task;
    final String errMsg;
    
    UploadErrorNotifier(UploadAddressTask uploadAddressTask, String errMsg) {
        this.task = uploadAddressTask;
        this.errMsg = errMsg;
    }

    @Override
    public final void run() {
        if (task.apLocator.progressDialog != null) {
            task.apLocator.progressDialog.dismiss();
        }

        String msg = "";
        if (!TextUtils.isEmpty(errMsg)) {
            msg = errMsg;
        } else {
            msg = task.apLocator.context.getResources().getString(R.string.act_bmap_apaddr_poi_err);
        }
        Toast.makeText(task.apLocator.context, msg, Toast.LENGTH_SHORT).show();
        // The callback is used without a null check; the task posts this only after confirming the
        // callback is non-null.
        task.apLocator.callback.onResult(ApResult.ApNoAddress, new HashMap<String, Object>());
    }
}
