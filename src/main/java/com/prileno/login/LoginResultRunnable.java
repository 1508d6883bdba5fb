/*
 * Delivers a login outcome to the task's listener, together with the code's error message and the
 * task's current secret and session id; LoginTask posts it to the main thread.
 */
package com.prileno.login;

import com.prileno.woa.android.ErrorMessages;

final class LoginResultRunnable implements Runnable {
    final LoginTask owner;
    final int code;

    LoginResultRunnable(LoginTask task, int code) {
        this.owner = task;
        this.code = code;
    }

    @Override
    public final void run() {
        this.owner.listener.onEvent(this.code, ErrorMessages.getMessage(this.code), this.owner.secret, this.owner.sessionId);
    }
}
