/*
 * Handles confirmation of the update offer from CheckVersionTask. If the upgrade APK already on
 * disk matches the advertised MD5, it is installed directly. Otherwise a cancelable horizontal
 * progress dialog is shown and tied to a DownloadManager2 task through MoreDialogCallback. An
 * existing download for the URL is reused, or a new one is started.
 */
package com.prileno.wifilocating.ui.fragment;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.adwords.DownloadPaths;
import com.prileno.wifilocating.adwords.UpgradeInfo;
import com.prileno.wifilocating.download.DownloadManager2;
import com.prileno.wifilocating.download.DownloadTask;
import com.prileno.wifilocating.download.NotifyMode;
import com.prileno.wifilocating.ui.support.BaseAction;
import com.prileno.wifilocating.ui.support.HorizontalProgressDialog;

import java.io.File;

final class InstallUpdateCallback extends BaseAction {
    InstallUpdateCallback(CheckVersionTask checkVersionTask, UpgradeInfo versionInfo) {
        task = checkVersionTask;
        this.versionInfo = versionInfo;
    }

    @Override
    public final boolean onConfirm() {
        String url = DownloadPaths.getUpgradeApkPath();
        File file = new File(url);

        // 文件已经存在且校验一致时直接安装
        if ((file.exists()) && (com.prileno.wifilocating.util.ApStateFactory.computeFileMd5(file).equalsIgnoreCase(versionInfo.md5))) {
            MoreFragment.installApk(task.owner, file);
        } else {
            // The singleton manager gets the application context, so it does not hold a reference
            // to the activity.
            DownloadManager2 downloadManager = DownloadManager2.getInstance(task.owner.getActivity().getApplicationContext());

            // 查看是否已有下载任务
            DownloadTask remoteFile = downloadManager.getTask(versionInfo.downloadUrl);
            HorizontalProgressDialog progressDialog = new HorizontalProgressDialog(task.owner.getActivity());
            MoreDialogCallback moreDialogCallback = new MoreDialogCallback(task.owner, progressDialog);
            progressDialog.showWithTitle(R.string.activity_more_msg_new_version_downloading_title,
                    R.string.activity_more_msg_new_version_downloading);
            progressDialog.setCancelable(true);
            // Cancelling the dialog goes through CancelDismissListener, which receives both the
            // manager and the callback.
            progressDialog.setOnCancelListener(new CancelDismissListener(this, downloadManager, moreDialogCallback));

            if (remoteFile != null) {
                // Clearing earlier listeners first means only this dialog's callback gets progress
                // for the running download.
                downloadManager.removeListeners(versionInfo.downloadUrl);

                // 已有下载任务，从任务中取当前进度
                progressDialog.setMax(remoteFile.getTotalSize());
                downloadManager.addUrlListener(versionInfo.downloadUrl, moreDialogCallback);
            } else {
                // 重新下载文件
                DownloadTask task2 = new DownloadTask(versionInfo.downloadUrl, DownloadPaths.getDownloadDir(), DownloadPaths.getApkFileName(), NotifyMode.None,
                        true, true, false);
                downloadManager.downloadWithListener(task2, moreDialogCallback);
            }
        }

        // Both branches return BaseAction's default confirm result.
        return super.onConfirm();
    }

    final CheckVersionTask task;
    final UpgradeInfo versionInfo;
}
