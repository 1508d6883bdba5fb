/*
 * Performs one login in the background and reports its outcome. doInBackground either
 * short-circuits with -10801019 when RuntimeHelper is not ready, or calls ApiClient.login and
 * times the call into a report. On a successful non-auto login it also fetches the session.
 * onPostExecute releases RuntimeHelper and uploads reports. It then notifies the listener through
 * LoginResultRunnable on the main handler after a successful login, and directly otherwise. The
 * package-visible secret, sessionId and listener are read by both runnables.
 */
package com.prileno.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Date;

import com.prileno.woa.android.callback.EventListener;

public final class LoginTask extends AsyncTaskBase {
    private Context context;
    private String loginName;
    private boolean autoLogin;
    /**
     * Caller's data; it is sent to the login and session calls and echoed to the listener.
     */
    String secret;
    /**
     * Set only when the session fetch returns 0, and stays null otherwise.
     */
    String sessionId;
    EventListener listener;
    private ReportRecord pendingReport = null;
    private ReportRecord report = null;
    /**
     * Filled in doInBackground only for a successful non-auto login; onPostExecute reads it under
     * the same condition.
     */
    private ApiResult sessionApiResult = null;
    private Handler mainHandler;

    public LoginTask(Context context, String loginName, String data, EventListener listener) {
        this.context = context;
        this.loginName = loginName;
        this.secret = data;
        this.listener = listener;
        this.autoLogin = false;
        // Handler on the main looper, so LoginErrorRunnable and LoginResultRunnable run on the UI
        // thread whichever thread posts them.
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        ApiResult result;
        // While another login task runs, calls fail fast with -10801019 and never reach the
        // server.
        if (!RuntimeHelper.isReady()) {
            this.mainHandler.post(new LoginErrorRunnable(this));
            result = new ApiResult(-10801019);
        } else {
            TraceRecorder tracer = TraceRecorder.create().start();
            result = ApiClient.login(this.context, this.secret, this.loginName, "", this.autoLogin);
            tracer.stop();
            // The report carries the current login state, the call's start and end times and its
            // code; the error message is included only for a non-zero code.
            this.report = new ReportRecord(this.context, LoginState.loginState, "120", tracer.getStartTime(), result.code, tracer.getEndTime(), result.code != 0 ? result.message : "");
            if (!this.autoLogin && result.code == 0) {
                RuntimeHelper.release();
                this.sessionApiResult = ApiClient.getSession(this.context, this.secret, this.loginName, false);
            }
        }
        return result;
    }

    @Override
    protected final void onPostExecute(Object o) {
        ApiResult result = (ApiResult) o;
        super.onPostExecute(result);
        // A task that found another one running holds no turn, and LoginErrorRunnable has
        // already told its listener.
        boolean busy = result.code == -10801019;
        if (!busy) {
            RuntimeHelper.release();
        }
        if (this.report != null) {
            ReportRecord record = this.report;
            // In login state 15 the label gets "04" appended, so a label of 120 would become
            // 12004.
            if (record != null && LoginState.loginState == 15) {
                record.setLabel(record.getLabel() + "04");
            }
            LogUploader.sendReport(this.context, this.report);
        }
        LogUploader.sendReportForced(this.context, null);
        if (!this.autoLogin && result.code == 0) {
            RuntimeHelper.release();
            // The session was fetched in doInBackground, off the main thread.
            ApiResult sessionResult = this.sessionApiResult;
            int code = sessionResult.code;
            // The session result's message becomes the session id; on a non-zero code sessionId
            // stays null and the listener receives that code.
            if (code == 0) {
                this.sessionId = sessionResult.message;
            }
            this.mainHandler.post(new LoginResultRunnable(this, code));
            // State 15 sends no success report; otherwise duration is milliseconds since
            // LoginState.lastActiveTime, e.g. active at 1000 and now 4500 gives 3500.
            if (LoginState.loginState != 15) {
                long duration = new Date().getTime() - LoginState.lastActiveTime.getTime();
                this.pendingReport = new ReportRecord(this.context, LoginState.loginState, "0", LoginState.lastActiveTime.getTime(), code, duration, 1, StringUtil.truncateLongText(this.sessionId));
                LogUploader.sendReport(this.context, this.pendingReport);
            }
        } else if (!busy) {
            this.listener.onEvent(result.code, result.message, null, null);
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }
}
