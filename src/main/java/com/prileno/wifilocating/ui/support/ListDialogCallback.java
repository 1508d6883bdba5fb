/*
 * On ok, passes the dialog's current selectedItems to its selection listener and hides the dialog.
 * On cancel, it dismisses the dialog. A hidden dialog can be shown again, and showing it rebuilds
 * the selection from the item flags.
 */
package com.prileno.wifilocating.ui.support;

final class ListDialogCallback extends BaseAction {

    final  ListDialog dialog;

    ListDialogCallback(ListDialog listDialog) {
        this.dialog = listDialog;
    }

    @Override
    public final boolean onOk() {
        dialog.selectionListener.onSelected(dialog.selectedItems);
        dialog.hide();
        return super.onOk();
    }

    @Override
    public final boolean onCancel() {
        dialog.dismiss();
        return super.onCancel();
    }
}
