/*
 * Builds a ConfirmDialog step by step, creating the dialog once in the constructor. Title,
 * message, view and cancel settings go to that dialog at once. Button texts and listeners wait in
 * fields until create(), which sets the texts, picks the button count and installs a
 * BuilderButtonCallback. That callback reads the listener fields at click time, so calling
 * create() or show2() again reconfigures the same dialog instance.
 */
package com.prileno.wifilocating.ui.support;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public final class AlertDialogBuilder {

    /**
     * Package-visible so BuilderButtonCallback can read them when a button is clicked. A null
     * value means that button was never configured, because every setter passes its listener
     * through wrapListener.
     */
    DialogInterface.OnClickListener negativeListener;
    DialogInterface.OnClickListener positiveListener;
    DialogInterface.OnClickListener neutralListener;
    /**
     * Kept until create(), which only applies a text when the matching listener is set.
     */
    private String negativeText;
    private String positiveText;
    private String neutralText;
    private Context context;
    /**
     * The one dialog this builder produces. Every setter and create() act on this instance.
     */
    ConfirmDialog dialog;

    public AlertDialogBuilder(Context context) {
        this.context = context;
        this.dialog = new ConfirmDialog(context);
    }

    /**
     * Replaces a null listener with a no-op listener, so setting a button with a null listener
     * still makes that button count and appear in create().
     */
    private DialogInterface.OnClickListener wrapListener(DialogInterface.OnClickListener listener) {
        return listener == null ? new NoOpClickListener(this) : listener;
    }

    public final ConfirmDialog create() {

        // Each configured button adds one, so the count ranges from 0 to 3. For example, setting
        // only the positive and negative buttons gives 2, which selects ButtonCount.two below; the
        // default branch is never reached.
        int buttonNum = 0;
        if (this.negativeListener != null) {
            ++buttonNum;
            dialog.setButtonText(ButtonType.cancel, this.negativeText);
        }
        if (this.positiveListener != null) {
            ++buttonNum;
            dialog.setButtonText(ButtonType.ok, this.positiveText);
        }
        if (this.neutralListener != null) {
            ++buttonNum;
            dialog.setButtonText(ButtonType.extend, this.neutralText);
        }

        switch (buttonNum) {
            case 0:
                dialog.setButtonCount(ButtonCount.zero);
                break;
            case 1:
                dialog.setButtonCount(ButtonCount.one);
                break;
            case 2:
                dialog.setButtonCount(ButtonCount.two);
                break;
            case 3:
                dialog.setButtonCount(ButtonCount.three);
                break;
            default:
                break;
        }
        // The callback holds the builder rather than copies of the listeners, so a listener
        // replaced after create() is still used on the next click.
        this.dialog.setCallback(new BuilderButtonCallback(this));

        return this.dialog;

    }

    public final AlertDialogBuilder setTitle(int resid) {
        this.dialog.setTitle(resid);
        return this;
    }

    public final AlertDialogBuilder setPositiveButton(int resid,
                                                      DialogInterface.OnClickListener listener) {
        // The resource is resolved into a String now, using the builder's context.
        this.positiveText = this.context.getString(resid);
        this.positiveListener = wrapListener(listener);
        return this;
    }

    public final AlertDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
        this.dialog.setOnCancelListener(listener);
        return this;
    }

    public final AlertDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.dialog.setOnDismissListener(listener);
        return this;
    }

    public final AlertDialogBuilder setCustomView(View view) {
        this.dialog.setCustomContent(view);
        return this;
    }

    public final AlertDialogBuilder setTitle(CharSequence charSequence) {
        this.dialog.setTitle(charSequence);
        return this;
    }

    public final AlertDialogBuilder setPositiveButton(CharSequence charSequence,
                                                      DialogInterface.OnClickListener onClickListener) {
        this.positiveText = charSequence.toString();
        this.positiveListener = wrapListener(onClickListener);
        return this;
    }

    /**
     * Calls create() every time, so repeated calls re-apply the button setup to the same dialog
     * before showing it.
     */
    public final ConfirmDialog show2() {
        create().show();
        return dialog;
    }

    public final AlertDialogBuilder setMessage(int resid) {
        this.dialog.setMessageRes(resid);
        return this;
    }

    public final AlertDialogBuilder setNegativeButton(int resid,
                                                      DialogInterface.OnClickListener listener) {
        this.negativeText = this.context.getString(resid);
        this.negativeListener = wrapListener(listener);
        return this;
    }

    /**
     * toString() requires a non-null argument and drops any styling spans, so only plain text
     * reaches the dialog.
     */
    public final AlertDialogBuilder setMessage(CharSequence charSequence) {
        this.dialog.setMessage(charSequence.toString());
        return this;
    }

    public final AlertDialogBuilder setNegativeButton(CharSequence charSequence,
                                                      DialogInterface.OnClickListener onClickListener) {
        this.negativeText = charSequence.toString();
        this.negativeListener = wrapListener(onClickListener);
        return this;
    }

    /**
     * Turns off cancelling; nothing here turns it back on.
     */
    public final AlertDialogBuilder setNotCancelable() {
        this.dialog.setCancelable(false);
        return this;
    }

    public final AlertDialogBuilder setNeutralButton(int resid,
                                                     DialogInterface.OnClickListener listener) {
        this.neutralText = this.context.getString(resid);
        this.neutralListener = wrapListener(listener);
        return this;
    }
}
