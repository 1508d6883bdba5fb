/*
 * Stand-in for the sign-in listener of the com.prileno.woa sign-in SDK (not available): only the
 * method the SDK's login tasks call. It receives a login's result code, its message, the login's
 * uuid and the session id (null when there is none).
 */
package com.prileno.woa.android.callback;

public interface EventListener {
    void onEvent(int code, String message, String uuid, String sessionId);
}
