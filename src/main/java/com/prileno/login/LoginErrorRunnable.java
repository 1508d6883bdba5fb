package com.prileno.login;

import com.prileno.woa.android.ErrorMessages;

final class LoginErrorRunnable implements Runnable {
    final LoginTask owner;

    LoginErrorRunnable(LoginTask task) {
        this.owner = task;
    }

    @Override
    public final void run() {
        // Posted to the main handler when another login task is running, so the listener runs on the UI
        // thread.
        this.owner.listener.onEvent(-10801019, ErrorMessages.getMessage(-10801019), this.owner.secret, this.owner.sessionId);
    }
}
