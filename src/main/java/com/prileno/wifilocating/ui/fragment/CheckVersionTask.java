/*
 * Checks for a newer app version in the background and shows the outcome. onPreExecute shows the
 * check dialog, and doInBackground fetches an UpgradeInfo. onPostExecute re-enables the check
 * button, closes the progress dialog and compares version codes. An update offer leads to
 * InstallUpdateCallback; otherwise a one-button notice appears. If the task is cancelled,
 * onCancelled re-enables the button.
 */
package com.prileno.wifilocating.ui.fragment;

import android.graphics.Color;
import android.os.AsyncTask;
import android.webkit.WebView;
import android.widget.Toast;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.adwords.DownloadPaths;
import com.prileno.wifilocating.adwords.UpgradeInfo;
import com.prileno.wifilocating.application.GlobalApplication;
import com.prileno.wifilocating.ui.support.ButtonCount;
import com.prileno.wifilocating.ui.support.ConfirmDialog;

final class CheckVersionTask extends AsyncTask {
    private CheckVersionTask(MoreFragment moreFragment) {
        owner = moreFragment;
    }

    /**
     * The byte argument is ignored; this only delegates to the private constructor.
     */
    CheckVersionTask(MoreFragment moreFragment, byte b) {
        this(moreFragment);
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return DownloadPaths.fetchLatestVersionInfo();
    }

    @Override
    protected final void onCancelled() {
		// A cancelled task never reaches onPostExecute, so the button has to be re-enabled here as
		// well.
		MoreFragment.enableCheckButton(owner);
    }

    @Override
    protected final void onPostExecute(Object params) {
        UpgradeInfo info = (UpgradeInfo) params;
        // This runs before the try block, so the button comes back even if showing a dialog below
        // throws.
        MoreFragment.enableCheckButton(owner);

        try {
            if (this.owner.progressDialog != null) {
                this.owner.progressDialog.dismiss();
            }
            
            // 获取升级信息失败
            if (-1 == info.versionCode) {
                Toast.makeText(this.owner.getActivity(), R.string.activity_more_msg_new_version_network_anomaly, Toast.LENGTH_SHORT).show();
            } else {
                // 获取当前版本号
                int currentVersionCode = DownloadPaths.getVersionCode();

                // 有新版本
                if (currentVersionCode < info.versionCode) {
                    GlobalApplication.getInstance().getAppPreferences().setHasNewVersion();
                	ConfirmDialog confirmDialog = new ConfirmDialog(this.owner.getActivity());
                    // The WebView is built on the application context and renders the HTML
                    // description with no base URL.
                    WebView pageContent = new WebView(this.owner.getActivity().getApplication());
                    pageContent.loadDataWithBaseURL(null, info.description, "text/html", "utf-8", null);
                    pageContent.setBackgroundColor(Color.parseColor("#fbfbfb"));
                    confirmDialog.setTitle(R.string.act_more_dlg_title_findnew);
                    confirmDialog.setCustomContent(pageContent);
                    // Confirming the dialog hands the fetched UpgradeInfo to
                    // InstallUpdateCallback, which installs a matching file or downloads one.
                    confirmDialog.setCallback(new InstallUpdateCallback(this, info));
                    confirmDialog.show();
                } else {
                    // 无新版本
                    GlobalApplication.getInstance().getAppPreferences().clearHasNewVersion();
                	ConfirmDialog confirmDialog = new ConfirmDialog(this.owner.getActivity());
                    confirmDialog.setTitle(R.string.activity_more_check_new_version_title);
                    confirmDialog.setMessageRes(R.string.activity_more_msg_no_new_version_available);
                    confirmDialog.setButtonCount(ButtonCount.one);
                    confirmDialog.show();
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        owner.showCheckDialog();
    }

    final MoreFragment owner;

}
