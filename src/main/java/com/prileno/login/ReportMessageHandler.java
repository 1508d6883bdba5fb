/*
 * Runnable that hands one JSON payload to the shared AnalyzeAgent instance, choosing the call by
 * the payload's event key. A null or empty payload does nothing.
 */
package com.prileno.login;

import android.content.Context;

import org.json.JSONObject;

public final class ReportMessageHandler implements Runnable {
    /**
     * Static, so calls from every handler instance reach the reporter one at a time.
     */
    private static final Object LOCK = new Object();
    private AnalyzeAgent reporter = AnalyzeAgent.instance;
    private Context context;
    private JSONObject payload;

    ReportMessageHandler(Context context, JSONObject payload) {
        this.context = context;
        this.payload = payload;
    }

    @Override
    public final void run() {
        if (this.payload != null && this.payload.length() > 0) {
            try {
                // Dispatch: code4 goes to report, code16 to sendNow, and any other key value to
                // uploadPending.
                if (this.payload.getString(ReportKeys.eventKey) == ReportKeys.code4) {
                    synchronized(LOCK) {
                        this.reporter.report(this.context, this.payload);
                    }
                } else if (this.payload.getString(ReportKeys.eventKey) == ReportKeys.code16) {
                    synchronized(LOCK) {
                        this.reporter.sendNow(this.context, this.payload);
                    }
                } else {
                    synchronized(LOCK) {
                        this.reporter.uploadPending(this.context, this.payload);
                    }
                }
            } catch (Exception e) {
                // A payload without the event key throws here and is only logged, so nothing is
                // sent.
                AppLog.error("ReportMessageHandler", e.getMessage());
            }
        }
    }
}
