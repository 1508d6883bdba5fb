/*
 * Positive-button listener for the client-info dialog. onClick is empty, so pressing the button
 * only dismisses the dialog, as alert dialogs do by default.
 */
package com.prileno.wifilocating.receiver;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
    final ClientInfoDialogTask outer;

    DialogDismissListener(ClientInfoDialogTask outer) {
        this.outer = outer;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }

}
