/*
 * Stand-in for the result callback of the com.prileno.woa sign-in SDK (not available): only the
 * method the SDK's code implements and calls: a result code, its message and the result data.
 */
package com.prileno.woa.android.callback;

public interface ResultCallback {
    void onResult(int code, String message, String data);
}
