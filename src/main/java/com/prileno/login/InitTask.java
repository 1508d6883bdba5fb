/*
 * Runs SDK start-up off the main thread. It marks login state 10, force-sends a report for it, and
 * logs the app's version, app, product and channel ids. It then prepares AutoTestSender and runs
 * SdkSetup.init. onPostExecute clears LoginState's running mark and sets state 100 on success or
 * -1 on failure.
 */
package com.prileno.login;

import android.content.Context;
import android.os.AsyncTask;

public final class InitTask extends AsyncTask {
    private Context context;

    public InitTask(Context context) {
        this.context = context;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        LoginState.setState(10);
        ReportRecord r = new ReportRecord(this.context, 10, "0");
        LogUploader.sendReportForced(this.context, r);
        AppLog.info("InitTask", "versioncode: " + DeviceInfo.loadVersionCode(this.context));
        AppLog.info("InitTask", "versionname: " + DeviceInfo.loadVersionName(this.context));
        AppLog.info("InitTask", "appid: " + DeviceInfo.loadAppId(this.context));
        AppLog.info("InitTask", "productid: " + DeviceInfo.loadProductId(this.context));
        AppLog.info("InitTask", "channelid: " + DeviceInfo.loadChannelId(this.context));
        // AutoTestSender keeps the application context rather than the context given to this task.
        AutoTestSender.initialize(this.context.getApplicationContext());
        // Returns the non-null marker "0" on success and null on failure, which onPostExecute maps
        // to the final state.
        return SdkSetup.init(this.context) ? "0" : null;
    }

    @Override
    protected final void onPostExecute(Object o) {
        String result = (String) o;
        LoginState.stopRunning();
        if (result != null) {
            LoginState.setState(100);
        } else {
            LoginState.setState(-1);
        }
    }
}
