/*
 * Drives dual-SIM telephony methods whose names end in Gemini, reached through reflection on
 * TelephonyManager. SMS goes through a GeminiSmsManager class loaded by name at run time. The
 * caller's slot index goes straight through to these methods without remapping. isAvailable
 * requires eight TelephonyManager probes plus the SMS probe to pass. getSubscriberId and
 * sendTextMessage repeat their own lookups on each call and convert every failure into a printed
 * stack trace followed by null or a quiet return.
 */
package com.prileno.sim.provider;

import android.app.PendingIntent;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.prileno.sim.SimProvider;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Provider for the hidden Gemini dual-SIM apis.
 */
public final class GeminiSimProvider implements SimProvider {

    /**
     * Only getSubscriberId reads it, to fetch TelephonyManager; sending needs no Context.
     */
    private Context context;

    private GeminiSimProvider() {
    }

    public GeminiSimProvider(Context context) {
        this.context = context;
    }

    /**
     * Like every probe in this class, it uses getDeclaredMethod, which sees only methods declared
     * on the class itself, and it reports false silently on failure.
     */
    private static boolean supportsGeminiSubscriberId() {
        boolean supported = true;
        try {
            TelephonyManager.class.getDeclaredMethod("getSubscriberIdGemini",
                    int.class);
        } catch(SecurityException e) {
            supported = false;
        } catch(NoSuchMethodException e) {
            supported = false;
        }
        return supported;
    }

    private static boolean supportsGeminiSimState() {
        boolean supported = true;
        try {
            TelephonyManager.class.getDeclaredMethod("getSimStateGemini",
                    int.class);
        } catch(SecurityException e) {
            supported = false;
        } catch(NoSuchMethodException e) {
            supported = false;
        }
        return supported;
    }

    private static boolean supportsGeminiSimSerialNumber() {
        boolean supported = true;
        try {
            TelephonyManager.class.getDeclaredMethod(
                    "getSimSerialNumberGemini", int.class);
        } catch(SecurityException e) {
            supported = false;
        } catch(NoSuchMethodException e) {
            supported = false;
        }
        return supported;
    }

    private static boolean supportsGeminiNetworkOperator() {
        boolean supported = true;
        try {
            TelephonyManager.class.getDeclaredMethod(
                    "getNetworkOperatorGemini", int.class);
        } catch(SecurityException e) {
            supported = false;
        } catch(NoSuchMethodException e) {
            supported = false;
        }
        return supported;
    }

    private static boolean supportsGeminiNetworkOperatorName() {
        boolean supported = true;
        try {
            TelephonyManager.class.getDeclaredMethod(
                    "getNetworkOperatorNameGemini", int.class);
        } catch(SecurityException e) {
            supported = false;
        } catch(NoSuchMethodException e) {
            supported = false;
        }
        return supported;
    }

    private static boolean supportsGeminiNetworkType() {
        boolean supported = true;
        try {
            TelephonyManager.class.getDeclaredMethod("getNetworkTypeGemini",
                    int.class);
        } catch(SecurityException e) {
            supported = false;
        } catch(NoSuchMethodException e) {
            supported = false;
        }
        return supported;
    }

    private static boolean supportsGeminiDeviceId() {
        boolean supported = true;
        try {
            TelephonyManager.class
                    .getDeclaredMethod("getDeviceIdGemini", int.class);
        } catch(SecurityException e) {
            supported = false;
        } catch(NoSuchMethodException e) {
            supported = false;
        }
        return supported;
    }

    private static boolean supportsGeminiLine1Number() {
        boolean supported = true;
        try {
            TelephonyManager.class.getDeclaredMethod("getLine1NumberGemini",
                    int.class);
        } catch(SecurityException e) {
            supported = false;
        } catch(NoSuchMethodException e) {
            supported = false;
        }
        return supported;
    }

    /**
     * The probe has two stages, and a missing class and a missing method both log and return
     * false. Only success at both stages returns true. Class.forName also initialises the class on
     * first load.
     */
    private static boolean supportsGeminiSmsSend() {
        try {
            Class<?> clazz = Class
                    .forName("android.telephony.gemini.GeminiSmsManager");
            try {
                // Here the slot int sits fourth, between the body and the two PendingIntents,
                // unlike the trailing slot used by the other providers' SMS methods.
                clazz.getDeclaredMethod("sendTextMessageGemini", String.class,
                        String.class, String.class, int.class,
                        PendingIntent.class, PendingIntent.class);
                return true;
            } catch(SecurityException e) {
                e.printStackTrace();
            } catch(NoSuchMethodException e) {
                e.printStackTrace();
            }
        } catch(ClassNotFoundException e) {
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
        // The slot index is passed unchanged, so getSubscriberIdGemini receives exactly what the
        // caller gave.
        TelephonyManager manager = (TelephonyManager)context
                .getSystemService(Context.TELEPHONY_SERVICE);
        Method method = null;
        try {
            method = TelephonyManager.class.getDeclaredMethod(
                    "getSubscriberIdGemini", int.class);
            try {
                // Failures inside the target arrive as InvocationTargetException, are logged, and
                // lead to the null return below.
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
        try {
            // The class is loaded by name on every send. ClassNotFoundException is caught by the
            // outermost handler and only logged.
            Class<?> clazz = Class
                    .forName("android.telephony.gemini.GeminiSmsManager");
            Method method = null;
            try {
                method = clazz.getDeclaredMethod("sendTextMessageGemini",
                        String.class, String.class, String.class, int.class,
                        PendingIntent.class, PendingIntent.class);
                // setAccessible lifts Java access checks so a non-public method can still be
                // invoked.
                method.setAccessible(true);
            } catch(SecurityException e) {
                e.printStackTrace();
                return;
            } catch(NoSuchMethodException e) {
                e.printStackTrace();
                return;
            }
            try {
                // The Class object is passed as the receiver, which Method.invoke ignores when the
                // target is static. Arguments match the probed order, with the slot autoboxed and
                // both intents null, so no send or delivery result comes back.
                method.invoke(clazz, to, null, message, subscription,
                        null, null);
            } catch(IllegalArgumentException e) {
                e.printStackTrace();
            } catch(IllegalAccessException e) {
                e.printStackTrace();
            } catch(InvocationTargetException e) {
                e.printStackTrace();
            }
        } catch(ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /*
     * @see
     * com.prileno.sim.SimProvider#isAvailable()
     */
    @Override
    public final boolean isAvailable() {
        // The TelephonyManager lookups come first. The class load and its logging happen only if
        // all eight of them pass.
        return supportsGeminiSubscriberId() && supportsGeminiSimState()
                && supportsGeminiSimSerialNumber()
                && supportsGeminiNetworkOperator()
                && supportsGeminiNetworkOperatorName()
                && supportsGeminiNetworkType() && supportsGeminiDeviceId()
                && supportsGeminiLine1Number() && supportsGeminiSmsSend();
    }
}
