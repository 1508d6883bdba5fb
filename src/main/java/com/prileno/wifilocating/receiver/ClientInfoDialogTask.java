/*
 * Runnable that builds and shows an alert dialog with a client-info title, the given message and
 * one confirm button. That button's listener does nothing, so pressing it only triggers the
 * dialog's default dismissal.
 */
package com.prileno.wifilocating.receiver;

import android.app.AlertDialog;
import android.content.Context;
import android.view.WindowManager;

final class ClientInfoDialogTask implements Runnable {
    final QaReceiver receiver;
    final Context context;
    final String message;

    ClientInfoDialogTask(QaReceiver qaReceiver, Context context, String message) {
        this.receiver = qaReceiver;
        this.context = context;
        this.message = message;
    }

    @Override
    public final void run() {
        AlertDialog dialog = new AlertDialog
                .Builder(context)
                .setTitle("客户端信息")
                .setMessage(message)
                .setIcon(null)
                .setPositiveButton("确定", new DialogDismissListener(this))
                .create();
        // The system-alert window type lets the dialog show from a non-activity context, which has
        // no activity window token to attach to.
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.show();
    }
}
