/*
 * Wraps a ResultCallback so that each result is first reported to AutoTestSender as a callback
 * event and then forwarded unchanged to the wrapped callback.
 */
package com.prileno.login;

import com.prileno.woa.android.callback.ResultCallback;

public final class CallbackWrapper implements ResultCallback {
    private ResultCallback delegate;

    public CallbackWrapper(ResultCallback callback) {
        // Wrapping a wrapper takes its inner delegate, so nesting never reports one result twice.
        if (callback instanceof CallbackWrapper) {
            this.delegate = ((CallbackWrapper) callback).delegate;
        } else {
            this.delegate = callback;
        }
    }

    @Override
    public final void onResult(int code, String message, String data) {
        AutoTestSender.sendEvent(AutoTestSender.CURRENT_OP_NAME, AutoTestSender.CALLBACK, false, new String[]{AutoTestSender.CODE_KEY, "message", "sessionId"}, new Object[]{code, message, data});
        this.delegate.onResult(code, message, data);
    }
}
