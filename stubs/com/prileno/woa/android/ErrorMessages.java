/*
 * Stand-in for the error messages of the com.prileno.woa sign-in SDK (not available): only the
 * members the app calls. An error code is turned into a readable message from the SDK's own
 * table in com.prileno.login.SdkConfig.
 */
package com.prileno.woa.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.prileno.login.SdkConfig;

public final class ErrorMessages {

    private ErrorMessages() {
    }

    /** The message for a code; a code without one reads as the unknown error (-10801001). */
    public static String getMessage(int code) {
        Object message = SdkConfig.errorMessages.get(code);
        if (message == null) {
            message = SdkConfig.errorMessages.get(-10801001);
        }
        return String.valueOf(message);
    }

    /** Shows the code's message as a toast, from any thread. */
    public static void showError(final Context context, final boolean longDuration, final int code) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, getMessage(code),
                        longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            }
        });
    }
}
