/*
 * Dialog cancel listener that closes the progress dialog, cancels the running upload task and
 * resets the locator's state.
 */
package com.prileno.wifilocating.adwords;

import android.content.DialogInterface;

/**
 * 保存位置时的取消监听器，关闭等待点取消保存
 */
final class CancelListener implements DialogInterface.OnCancelListener {
    final ApAddrManager apLocator;
    final UploadAddressTask uploadTask;

    CancelListener(ApAddrManager apAddrManager, UploadAddressTask uploadTask) {
        apLocator = apAddrManager;
        this.uploadTask = uploadTask;
    }
    
    @Override
    public final void onCancel(DialogInterface dialog) {
        apLocator.progressDialog.dismiss();
        // cancel(true) makes isCancelled() true, so doInBackground stops at its next check without
        // posting a notifier.
        uploadTask.cancel(true);
        apLocator.resetState();
    }
}
