/*
 * Share button of the online-success dialog. On confirm it screenshots the dialog and offers the
 * image plus a share text through the system chooser. It then closes the dialog, finishes the
 * activity with result code 10 and records a statistic. Cancel sets the same result code and
 * finishes without sharing.
 */
package com.elbebex.wifilocating.cmcc;

import android.content.Intent;
import android.net.Uri;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.adwords.StatRecorder;
import com.prileno.wifilocating.util.AppConfig;
import com.prileno.wifilocating.util.ShellUtils;
import com.prileno.wifilocating.ui.activity.HomeActivity;
import com.prileno.wifilocating.ui.support.ConfirmDialog;
import com.prileno.wifilocating.ui.support.BaseAction;
import com.prileno.wifilocating.ui.support.ScreenshotHelper;

import java.io.File;

final class ShareDialogAction extends BaseAction {

    final ConfirmDialog dialog;
    final CMCCAutoConnectActivity activity;

    ShareDialogAction(CMCCAutoConnectActivity activity, ConfirmDialog d) {
        this.activity = activity;
        dialog = d;
    }

    @Override
    public final boolean onConfirm() {
        // The shot is taken while the dialog is still showing, so this must run before
        // dialog.dismiss below.
        ScreenshotHelper.saveDialogShot("temp.png", HomeActivity.getInstance(), dialog);
        Intent intent = new Intent(Intent.ACTION_SEND);
        File imgFile = ScreenshotHelper.getShotFile("temp.png");

        if (imgFile.exists()) {
            // When the shot is not on the SD card it is set to mode 644, readable by all, so the
            // app picked in the chooser can open the file Uri.
            if (!AppConfig.screenshotOnSdCard) {
                ShellUtils.chmod("644", imgFile.getAbsolutePath());
            }
        }

        String shareContent = activity.getResources().getString(R.string.cmcc_share_content);

        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imgFile));
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_TEXT, shareContent);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(Intent.createChooser(intent, activity.getResources().getString(R.string.cmcc_share_title)));
        dialog.dismiss();
        // The result is set before finish so the caller gets 10; finish only schedules teardown,
        // so the statistic below is still recorded.
        activity.setResult(10);
        activity.finish();
        StatRecorder.getInstance().recordFunctionUse("cmccshare");
        // Returns false rather than the base action's value, unlike onCancel.
        return false;
    }

    @Override
    public final boolean onCancel() {
        // Same result code 10 as sharing, so the result alone does not tell the caller whether the
        // user shared.
        activity.setResult(10);
        activity.finish();
        return super.onCancel();
    }

}
