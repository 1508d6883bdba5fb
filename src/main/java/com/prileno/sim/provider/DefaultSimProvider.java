/*
 * Reaches slot-indexed variants of the platform TelephonyManager and SmsManager methods through
 * reflection. isAvailable probes nine methods by name and signature, each with a trailing int slot
 * parameter, and reports true only when every probe succeeds; the && chain stops at the first
 * missing one. getSubscriberId and sendTextMessage look their method up again on every call rather
 * than caching it. They turn every reflective failure into a printed stack trace followed by a
 * null result or a quiet return. The Context given to the constructor is used only to fetch the
 * TelephonyManager service.
 */
package com.prileno.sim.provider;

import android.app.PendingIntent;
import android.content.Context;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.prileno.sim.SimProvider;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Provider for the slot-indexed variants of the standard Sim apis.
 */
public final class DefaultSimProvider implements SimProvider {

    /**
     * Only getSubscriberId reads it; sendTextMessage takes its manager from SmsManager.getDefault
     * instead.
     */
    private Context context;

    /**
     * The private no-arg constructor keeps instances from being made without a Context.
     */
    private DefaultSimProvider() {
    }

    public DefaultSimProvider(Context context) {
        this.context = context;
    }

    /**
     * getDeclaredMethod matches only methods declared on TelephonyManager itself, not inherited
     * ones. Either lookup failure maps to false, and nothing is logged; the next seven probes
     * follow the same pattern with other method names.
     */
    private static boolean supportsSubscriberId() {
        boolean supported = true;
        try {
            TelephonyManager.class.getDeclaredMethod("getSubscriberId",
                    int.class);
        } catch(SecurityException e) {
            supported = false;
        } catch(NoSuchMethodException e) {
            supported = false;
        }
        return supported;
    }

    private static boolean supportsSimState() {
        boolean supported = true;
        try {
            TelephonyManager.class.getDeclaredMethod("getSimState", int.class);
        } catch(SecurityException e) {
            supported = false;
        } catch(NoSuchMethodException e) {
            supported = false;
        }
        return supported;
    }

    private static boolean supportsSimSerialNumber() {
        boolean supported = true;
        try {
            TelephonyManager.class.getDeclaredMethod("getSimSerialNumber",
                    int.class);
        } catch(SecurityException e) {
            supported = false;
        } catch(NoSuchMethodException e) {
            supported = false;
        }
        return supported;
    }

    private static boolean supportsNetworkOperator() {
        boolean supported = true;
        try {
            TelephonyManager.class.getDeclaredMethod("getNetworkOperator",
                    int.class);
        } catch(SecurityException e) {
            supported = false;
        } catch(NoSuchMethodException e) {
            supported = false;
        }
        return supported;
    }

    private static boolean supportsNetworkOperatorName() {
        boolean supported = true;
        try {
            TelephonyManager.class.getDeclaredMethod(
                    "getNetworkOperatorName", int.class);
        } catch(SecurityException e) {
            supported = false;
        } catch(NoSuchMethodException e) {
            supported = false;
        }
        return supported;
    }

    private static boolean supportsNetworkType() {
        boolean supported = true;
        try {
            TelephonyManager.class.getDeclaredMethod("getNetworkType",
                    int.class);
        } catch(SecurityException e) {
            supported = false;
        } catch(NoSuchMethodException e) {
            supported = false;
        }
        return supported;
    }

    private static boolean supportsDeviceId() {
        boolean supported = true;
        try {
            TelephonyManager.class
                    .getDeclaredMethod("getDeviceId", int.class);
        } catch(SecurityException e) {
            supported = false;
        } catch(NoSuchMethodException e) {
            supported = false;
        }
        return supported;
    }

    private static boolean supportsLine1Number() {
        boolean supported = true;
        try {
            TelephonyManager.class.getDeclaredMethod("getLine1Number",
                    int.class);
        } catch(SecurityException e) {
            supported = false;
        } catch(NoSuchMethodException e) {
            supported = false;
        }
        return supported;
    }

    /**
     * Unlike the TelephonyManager probes, this one prints the stack trace on failure. The expected
     * signature is the public sendTextMessage parameter list plus a trailing int slot.
     */
    private static boolean supportsSmsSend() {
        try {
            SmsManager.class.getDeclaredMethod("sendTextMessage",
                    String.class, String.class, String.class,
                    PendingIntent.class, PendingIntent.class, int.class);
            return true;
        } catch(SecurityException e) {
            e.printStackTrace();
        } catch(NoSuchMethodException e) {
            e.printStackTrace();
        }
        return false;
    }

    /*
     * @see
     * com.prileno.sim.SimProvider#getSubscriberId(int)
     */
    @Override
    public final String getSubscriberId(int subscription) {
        // A fresh reflective lookup runs on each call, so the cost is paid per request.
        TelephonyManager manager = (TelephonyManager)context
                .getSystemService(Context.TELEPHONY_SERVICE);
        Method method = null;
        try {
            method = TelephonyManager.class.getDeclaredMethod(
                    "getSubscriberId", int.class);
            try {
                // The slot is boxed for Method.invoke. An exception thrown inside the target
                // arrives wrapped in InvocationTargetException, is logged, and falls through to
                // the null return below.
                return (String)method.invoke(manager, Integer
                        .valueOf(subscription));
            } catch(IllegalArgumentException e) {
                e.printStackTrace();
            } catch(IllegalAccessException e) {
                e.printStackTrace();
            } catch(InvocationTargetException e) {
                e.printStackTrace();
            }
        } catch(SecurityException e) {
            e.printStackTrace();
        } catch(NoSuchMethodException e) {
            e.printStackTrace();
        }
        return null;
    }

    /*
     * @see
     * com.prileno.sim.SimProvider#sendTextMessage(java.lang.String,
     * java.lang.String, int)
     */
    @Override
    public final void sendTextMessage(String to, String message,
            int subscription) {
        SmsManager smsManager = SmsManager.getDefault();
        Method method = null;
        try {
            method = SmsManager.class.getDeclaredMethod("sendTextMessage",
                    String.class, String.class, String.class,
                    PendingIntent.class, PendingIntent.class, int.class);
            // setAccessible lifts the Java access check so a non-public variant can still be
            // invoked.
            method.setAccessible(true);
        } catch(SecurityException e) {
            e.printStackTrace();
            // Without a method there is nothing to send, so the call ends after logging and the
            // caller sees no error.
            return;
        } catch(NoSuchMethodException e) {
            e.printStackTrace();
            return;
        }
        try {
            // Arguments follow the probed order: the destination, a null service-centre address,
            // the body, null sent and delivery intents, then the slot. With no intents supplied,
            // the caller gets no send or delivery result back.
            method.invoke(smsManager, to, null, message, null, null,
                    subscription);
        } catch(IllegalArgumentException e) {
            e.printStackTrace();
        } catch(IllegalAccessException e) {
            e.printStackTrace();
        } catch(InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /*
     * @see
     * com.prileno.sim.SimProvider#isAvailable()
     */
    @Override
    public final boolean isAvailable() {
        // Only the final SMS probe prints a stack trace, and it runs only after all eight
        // TelephonyManager probes have passed.
        return supportsSubscriberId() && supportsSimState()
                && supportsSimSerialNumber() && supportsNetworkOperator()
                && supportsNetworkOperatorName() && supportsNetworkType()
                && supportsDeviceId() && supportsLine1Number()
                && supportsSmsSend();
    }
}
