/*
 * Stand-in for the phone-number login callback of the com.prileno.woa sign-in SDK (not
 * available): only the method the SDK's mobile login calls: a result code, its message, the
 * login data ("token|extra" while a verification code is awaited) and the session id.
 */
package com.prileno.woa.android.callback;

public interface LoginCallback {
    void onResult(int code, String message, String data, String sessionId);
}
