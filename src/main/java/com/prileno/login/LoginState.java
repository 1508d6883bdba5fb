package com.prileno.login;

import java.util.Date;

/**
 * The sign-in SDK's current state code (10 initializing, 100 ready, -1 init failed, 15 logged in) and
 * when it last changed; the login reports measure session time from it.
 */
public final class LoginState {
    public static int loginState = 0;
    public static Date lastActiveTime = new Date();
    static boolean running = false;

    private LoginState() {
    }

    public static synchronized void setState(int state) {
        loginState = state;
        lastActiveTime = new Date();
        running = state == 10;
    }

    public static synchronized void stopRunning() {
        running = false;
    }

    /** Back to the state before any initialization. */
    public static synchronized void reset() {
        loginState = 0;
        lastActiveTime = new Date();
        running = false;
    }
}
