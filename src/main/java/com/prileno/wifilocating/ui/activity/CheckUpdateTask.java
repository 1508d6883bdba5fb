/*
 * Checks in the background for a newer app version and acts on the answer in onPostExecute.
 * doInBackground fetches the latest UpgradeInfo. onPostExecute updates the stored new-version
 * flag. It then either shows the update dialog for an already downloaded APK whose MD5 matches, or
 * starts or reattaches a DownloadManager2 download whose DownloadCallback shows the dialog later.
 */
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

    private CheckUpdateTask(HomeActivity activity)
    {
        this.activity = activity;
    }

    /**
     * The byte argument is ignored; it only forwards to the private constructor.
     */
    CheckUpdateTask(HomeActivity activity, byte unused)
    {
        this(activity);
    }

    @Override
    protected final Object doInBackground(Object[] params)
    {
        return DownloadPaths.fetchLatestVersionInfo();
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        UpgradeInfo info = (UpgradeInfo)result;
        // A remote versionCode of -1 never clears the flag. Example: installed 10 and remote 10
        // clears it, while remote 11 sets it below.
        if (info.versionCode != -1 && DownloadPaths.getVersionCode() >= info.versionCode)
        {
            GlobalApplication.getInstance().getAppPreferences().clearHasNewVersion();
        }
        if (DownloadPaths.getVersionCode() < info.versionCode)
        {
            GlobalApplication.getInstance().getAppPreferences().setHasNewVersion();
            File apkFile = new File(DownloadPaths.getUpgradeApkPath());
            // An existing APK is reused only if its MD5 matches the expected one, compared
            // case-insensitively.
            if (apkFile.exists() && ApStateFactory.computeFileMd5(apkFile).equalsIgnoreCase(info.md5))
            {
                if (this.activity.resumed)
                    HomeActivity.showUpdateDialog(this.activity, apkFile, info);
            }
            else if ((!CoopFeatureFlags.isUpgradeTypeCheckEnabled()) || (info.updateType.equals("F")))
            {
                // This is reached only when the upgrade-type check is off or updateType is "F";
                // for other types nothing is downloaded.
                DownloadManager2 downloader = DownloadManager2.getInstance(this.activity.getApplicationContext());
                DownloadTask task = downloader.getTask(info.downloadUrl);
                DownloadCallback callback = new DownloadCallback(this.activity, info);
                // If a task for this URL already exists, its listeners are replaced by the new
                // callback instead of starting a second download.
                if (task != null)
                {
                    downloader.removeListeners(info.downloadUrl);
                    downloader.addUrlListener(info.downloadUrl, callback);
                    return;
                }
                downloader.downloadWithListener(new DownloadTask(info.downloadUrl, DownloadPaths.getDownloadDir(), DownloadPaths.getApkFileName(), NotifyMode.None, true, true, false), callback);
            }
        }
    }
}
