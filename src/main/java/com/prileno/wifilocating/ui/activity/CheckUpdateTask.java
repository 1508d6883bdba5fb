package com.prileno.wifilocating.ui.activity;

import android.os.AsyncTask;

import java.io.File;

import com.prileno.wifilocating.adwords.DownloadPaths;
import com.prileno.wifilocating.adwords.UpgradeInfo;
import com.prileno.wifilocating.application.GlobalApplication;
import com.prileno.wifilocating.download.DownloadManager2;
import com.prileno.wifilocating.download.DownloadTask;
import com.prileno.wifilocating.download.NotifyMode;
import com.prileno.wifilocating.ui.activity.support.CoopFeatureFlags;
import com.prileno.wifilocating.util.ApStateFactory;

final class CheckUpdateTask extends AsyncTask
{
    final HomeActivity activity;

    private CheckUpdateTask(HomeActivity paramHomeActivity)
    {
        this.activity = paramHomeActivity;
    }

    CheckUpdateTask(HomeActivity paramHomeActivity, byte unused)
    {
        this(paramHomeActivity);
    }

    @Override
    protected final Object doInBackground(Object[] paramVarArgs)
    {
        return DownloadPaths.fetchLatestVersionInfo();
    }

    @Override
    protected final void onPostExecute(Object paramObject)
    {
        UpgradeInfo localUpgradeInfo = (UpgradeInfo)paramObject;
        if (localUpgradeInfo.versionCode != -1 && DownloadPaths.getVersionCode() >= localUpgradeInfo.versionCode)
        {
            GlobalApplication.getInstance().getAppPreferences().clearHasNewVersion();
        }
        if (DownloadPaths.getVersionCode() < localUpgradeInfo.versionCode)
        {
            GlobalApplication.getInstance().getAppPreferences().setHasNewVersion();
            File localFile = new File(DownloadPaths.getUpgradeApkPath());
            if (localFile.exists() && ApStateFactory.computeFileMd5(localFile).equalsIgnoreCase(localUpgradeInfo.md5))
            {
                if (this.activity.resumed)
                    HomeActivity.showUpdateDialog(this.activity, localFile, localUpgradeInfo);
            }
            else if ((!CoopFeatureFlags.isUpgradeTypeCheckEnabled()) || (localUpgradeInfo.updateType.equals("F")))
            {
                DownloadManager2 localDownloadManager2 = DownloadManager2.getInstance(this.activity.getApplicationContext());
                DownloadTask localDownloadTask = localDownloadManager2.getTask(localUpgradeInfo.downloadUrl);
                DownloadCallback localDownloadCallback = new DownloadCallback(this.activity, localUpgradeInfo);
                if (localDownloadTask != null)
                {
                    localDownloadManager2.removeListeners(localUpgradeInfo.downloadUrl);
                    localDownloadManager2.addUrlListener(localUpgradeInfo.downloadUrl, localDownloadCallback);
                    return;
                }
                localDownloadManager2.downloadWithListener(new DownloadTask(localUpgradeInfo.downloadUrl, DownloadPaths.getDownloadDir(), DownloadPaths.getApkFileName(), NotifyMode.None, true, true, false), localDownloadCallback);
            }
        }
    }
}
