/*
 * Starts a TimeTracker AsyncTask for one ReportRecord. sendReport passes false and skips null
 * input, while sendReportForced passes true and checks nothing.
 */
package com.prileno.login;

import android.content.Context;

public final class LogUploader {

    public static void sendReport(Context context, ReportRecord record) {
        if (context != null && record != null) {
            TimeTracker tracker = new TimeTracker(context, false);
            tracker.execute(new ReportRecord[]{record});
        }
    }

    public static void sendReportForced(Context context, ReportRecord record) {
        TimeTracker tracker = new TimeTracker(context, true);
        tracker.execute(new ReportRecord[]{record});
    }
}
