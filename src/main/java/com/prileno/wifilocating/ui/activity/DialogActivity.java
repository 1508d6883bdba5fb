/*
 * Shows one of several reminder or notice dialogs, chosen by an integer id passed in the launching
 * intent, and closes itself when the id has no dialog. onCreate reads the id and calls showDialog,
 * which makes the platform call onCreateDialog to build that dialog with AlertDialogBuilder. Ids
 * 2, 4, 5 and 6 inflate the same message-plus-checkbox layout and give each one its own texts. The
 * checkbox is passed into that dialog's button listeners, so each listener can read its state when
 * the button is pressed.
 */
package com.prileno.wifilocating.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.application.GlobalApplication;
import com.prileno.wifilocating.adwords.AppPreferences;
import com.prileno.wifilocating.util.StringUtils;
import com.prileno.wifilocating.ui.support.AlertDialogBuilder;
import com.prileno.wifilocating.ui.support.ConfirmDialog;

public class DialogActivity extends Activity {
    /**
     * Preferences object taken from the application singleton in onCreate; it is null before
     * onCreate runs.
     */
    AppPreferences appData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appData = GlobalApplication.getInstance().getAppPreferences();
        // -1 is the default when the extra is absent, and no dialog is requested in that case.
        int id = getIntent().getIntExtra("extra_dialog_id", -1);
        if (-1 != id) {
            // Uses the Activity managed-dialog mechanism, which calls onCreateDialog with this id
            // to build the dialog.
            showDialog(id);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Stays null for unknown ids and for id 3 without content; those paths finish the activity
        // and return null.
        ConfirmDialog dialog = null;
        switch (id) {
            // Id 2 is a reminder with a single OK button, and NoRemindOkListener receives the "no
            // remind anymore" checkbox.
            case 2:
                AlertDialogBuilder externalBuilder = new AlertDialogBuilder(
                        this);
                externalBuilder
                        .setTitle(R.string.global_dialog_title_remind);
                LayoutInflater factory1 = this.getLayoutInflater();
                // Inflated with a null parent because the builder takes the view through
                // setCustomView.
                final View view = factory1.inflate(
                        R.layout.act_dialog_with_checkbox, null);

                final CheckBox chkBox = (CheckBox) view
                        .findViewById(R.id.act_dialog_with_checkbox_cb);
                chkBox.setText(R.string.checkbox_no_remindanymore);
                
                ((TextView)view
                        .findViewById(R.id.act_dialog_with_checkbox_msg)).setText(R.string.act_dialog_close_wifi_per_zero_ap_msg);

                externalBuilder.setCustomView(view);

                externalBuilder.setPositiveButton(
                        R.string.btn_ok,
                        new NoRemindOkListener(
                                DialogActivity.this, chkBox));
                dialog = externalBuilder.create();
                break;
            // Id 3 is a general notice whose message, optional title and optional detail URL all
            // come from intent extras. The braces keep its local names inside this case.
            case 3:
            {
                AlertDialogBuilder builder = new AlertDialogBuilder(this);
                String content = getIntent().getStringExtra("extra_dialog_content");
                // With no content there is nothing to show, so the activity finishes and no dialog
                // is built.
                if (StringUtils.isEmpty(content)) {
                    finish();
                    break;
                }
                builder.setMessage(content);
                String title = getIntent().getStringExtra("extra_dialog_title");
                // Falls back to the default global title when the title extra is missing or empty.
                if (StringUtils.isNotEmpty(title)) {
                    builder.setTitle(title);
                } else {
                    builder.setTitle(R.string.global_dialog_title);
                }
                builder.setNegativeButton(R.string.btn_gotit, new GotItListener(
                        DialogActivity.this));
                String detailBtnUrl = getIntent().getStringExtra("extra_dialog_detail_btn_url");
                // The detail button is added only when a URL is supplied. Without one, the dialog
                // has only the "got it" button.
                if (StringUtils.isNotEmpty(detailBtnUrl)) {
                    builder.setPositiveButton(R.string.btn_detail, new DetailButtonListener(
                            DialogActivity.this, detailBtnUrl));
                }
                dialog = builder.create();
                break;
            }
            // Id 4 is a power reminder with close and cancel buttons, and both listeners get the
            // same checkbox so each can read it.
            case 4:

                AlertDialogBuilder closeBuilder = new AlertDialogBuilder(
                        this);
                closeBuilder
                        .setTitle(R.string.global_dialog_title_remind_power);
                LayoutInflater factory2 = this.getLayoutInflater();
                final View view2 = factory2.inflate(
                        R.layout.act_dialog_with_checkbox, null);
                final CheckBox closeChkBox = (CheckBox) view2
                        .findViewById(R.id.act_dialog_with_checkbox_cb);
                closeChkBox.setText(R.string.checkbox_no_remindanymore);
                
                ((TextView)view2
                        .findViewById(R.id.act_dialog_with_checkbox_msg)).setText(R.string.act_dialog_is_close_wifi_in_hours_goon_msg);

                closeBuilder.setCustomView(view2);
                closeBuilder.setPositiveButton(
                        R.string.btn_closewifi, new CloseWifiListener(
                                DialogActivity.this, closeChkBox));
                closeBuilder.setNegativeButton(
                        R.string.btn_cancel, new CancelCloseListener(
                                DialogActivity.this, closeChkBox));
                dialog = closeBuilder.create();
                break;

            // Id 5 takes its message from the content extra, and its checkbox uses the "remember
            // action" label. NeedlessListener and ResumeWifiListener handle the two buttons.
            case 5:
                AlertDialogBuilder resumeBuilder = new AlertDialogBuilder(
                        this);
                resumeBuilder
                        .setTitle(R.string.global_dialog_title_remind_power);

                LayoutInflater factory3 = this.getLayoutInflater();
                final View view3 = factory3.inflate(
                        R.layout.act_dialog_with_checkbox, null);
                final CheckBox providerStateChkBox = (CheckBox) view3
                        .findViewById(R.id.act_dialog_with_checkbox_cb);
                providerStateChkBox
                        .setText(R.string.checkbox_remember_action);                
                String msg = getIntent().getStringExtra("extra_dialog_content");
                ((TextView)view3
                        .findViewById(R.id.act_dialog_with_checkbox_msg)).setText(msg);

                resumeBuilder.setCustomView(view3);
                resumeBuilder.setNegativeButton(
                        R.string.btn_needless, new NeedlessListener(
                                        DialogActivity.this,
                                        providerStateChkBox));
                resumeBuilder.setPositiveButton(R.string.btn_resumewifi,
                        new ResumeWifiListener(
                                DialogActivity.this, providerStateChkBox));
                dialog = resumeBuilder.create();
                break;
            // Id 6 builds the same dialog as id 5 but wires the Alt pair of listeners.
            case 6:
                AlertDialogBuilder resumeAltBuilder = new AlertDialogBuilder(
                        DialogActivity.this);
                resumeAltBuilder
                        .setTitle(R.string.global_dialog_title_remind_power);

                LayoutInflater factory4 = this.getLayoutInflater();
                final View view4 = factory4.inflate(
                        R.layout.act_dialog_with_checkbox, null);
                final CheckBox providerStateAltChkBox = (CheckBox) view4
                        .findViewById(R.id.act_dialog_with_checkbox_cb);
                providerStateAltChkBox
                        .setText(R.string.checkbox_remember_action);
                ((TextView)view4
                        .findViewById(R.id.act_dialog_with_checkbox_msg)).setText(getIntent().getStringExtra("extra_dialog_content"));

                resumeAltBuilder.setCustomView(view4);
                resumeAltBuilder.setPositiveButton(
                        R.string.btn_resumewifi,
                        new ResumeWifiAltListener(
                                DialogActivity.this, providerStateAltChkBox));
                resumeAltBuilder.setNegativeButton(
                        R.string.btn_needless, new NeedlessAltListener(
                                        DialogActivity.this,
                                        providerStateAltChkBox));
                dialog = resumeAltBuilder.create();
                break;
            // Unknown ids close the activity and return null.
            default:
                finish();
                break;
        }
        return dialog;
    }

}
