/*
 * Handles dual-SIM telephony and SMS through two classes loaded by name at run time,
 * CPTelephonyManager and CPSmsManager, using Class.forName and reflection. isAvailable first
 * checks that the telephony class exists, then that it declares eight slot-taking getters. It then
 * checks that the SMS class declares getDefault and sendDualTextMessage. getSubscriberId invokes
 * one of those getters, while sendTextMessage obtains an instance through getDefault and sends
 * with the caller's slot as the last argument. Failures become false, null or a quiet return, with
 * stack traces printed only by the SMS probe and the two operations.
 */
package com.prileno.sim.provider;

import android.app.PendingIntent;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.prileno.sim.SimProvider;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Provider for the Yulong CPTelephonyManager / CPSmsManager dual-SIM apis.
 */
public final class YulongSimProvider implements SimProvider {

    /**
     * Only getSubscriberId uses it, to fetch the system TelephonyManager.
     */
    private Context context;

    private YulongSimProvider() {
    }

    public YulongSimProvider(Context context) {
        this.context = context;
    }

    /**
     * This probe runs first, so a device without the class fails before any method lookup.
     * Class.forName also initialises the class when it loads.
     */
    private static boolean supportsCPTelephonyManager() {
        try {
            Class.forName("com.yulong.android.telephony.CPTelephonyManager");
            return true;
        } catch(ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Loads the class again itself, so it gives a correct answer even when called on its own. Any
     * failure returns false without logging; the next six getter probes share this shape.
     */
    private static boolean supportsDualSubscriberId() {
        try {
            Class<?> clazz = Class
                    .forName("com.yulong.android.telephony.CPTelephonyManager");
            try {
                clazz.getDeclaredMethod("getDualSubscriberId", int.class);
                return true;
            } catch(SecurityException e) {
                return false;
            } catch(NoSuchMethodException e) {
                return false;
            }
        } catch(ClassNotFoundException e) {
            return false;
        }
    }

    private static boolean supportsDualSimState() {
        try {
            Class<?> clazz = Class
                    .forName("com.yulong.android.telephony.CPTelephonyManager");
            try {
                clazz.getDeclaredMethod("getDualSimState", int.class);
                return true;
            } catch(SecurityException e) {
                return false;
            } catch(NoSuchMethodException e) {
                return false;
            }
        } catch(ClassNotFoundException e) {
            return false;
        }
    }

    private static boolean supportsDualSimSerialNumber() {
        try {
            Class<?> clazz = Class
                    .forName("com.yulong.android.telephony.CPTelephonyManager");
            try {
                clazz.getDeclaredMethod("getDualSimSerialNumber", int.class);
                return true;
            } catch(SecurityException e) {
                return false;
            } catch(NoSuchMethodException e) {
                return false;
            }
        } catch(ClassNotFoundException e) {
            return false;
        }
    }

    private static boolean supportsDualNetworkOperator() {
        try {
            Class<?> clazz = Class
                    .forName("com.yulong.android.telephony.CPTelephonyManager");
            try {
                clazz
                        .getDeclaredMethod("getDualNetworkOperator", int.class);
                return true;
            } catch(SecurityException e) {
                return false;
            } catch(NoSuchMethodException e) {
                return false;
            }
        } catch(ClassNotFoundException e) {
            return false;
        }
    }

    private static boolean supportsDualNetworkOperatorName() {
        try {
            Class<?> clazz = Class
                    .forName("com.yulong.android.telephony.CPTelephonyManager");
            try {
                clazz.getDeclaredMethod("getDualNetworkOperatorName",
                        int.class);
                return true;
            } catch(SecurityException e) {
                return false;
            } catch(NoSuchMethodException e) {
                return false;
            }
        } catch(ClassNotFoundException e) {
            return false;
        }
    }

    private static boolean supportsDualNetworkType() {
        try {
            Class<?> clazz = Class
                    .forName("com.yulong.android.telephony.CPTelephonyManager");
            try {
                clazz.getDeclaredMethod("getDualNetworkType", int.class);
                return true;
            } catch(SecurityException e) {
                return false;
            } catch(NoSuchMethodException e) {
                return false;
            }
        } catch(ClassNotFoundException e) {
            return false;
        }
    }

    private static boolean supportsDualDeviceId() {
        try {
            Class<?> clazz = Class
                    .forName("com.yulong.android.telephony.CPTelephonyManager");
            try {
                clazz.getDeclaredMethod("getDualDeviceId", int.class);
                return true;
            } catch(SecurityException e) {
                return false;
            } catch(NoSuchMethodException e) {
                return false;
            }
        } catch(ClassNotFoundException e) {
            return false;
        }
    }

    private static boolean supportsDualLine1Number() {
        try {
            Class<?> clazz = Class
                    .forName("com.yulong.android.telephony.CPTelephonyManager");
            try {
                clazz.getDeclaredMethod("getDualLine1Number", int.class);
                return true;
            } catch(SecurityException e) {
                return false;
            } catch(NoSuchMethodException e) {
                return false;
            }
        } catch(ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Both getDefault and sendDualTextMessage are required, because sendTextMessage needs the
     * first to get an instance before calling the second. Failures here are logged, unlike in the
     * telephony probes.
     */
    private static boolean supportsDualSmsSend() {
        try {
            Class<?> clazz = Class
                    .forName("com.yulong.android.telephony.CPSmsManager");
            try {
                clazz.getDeclaredMethod("getDefault");
                // The slot int is the last parameter, after the two PendingIntents, matching the
                // order sendTextMessage passes.
                clazz.getDeclaredMethod("sendDualTextMessage", String.class,
                        String.class, String.class, PendingIntent.class,
                        PendingIntent.class, int.class);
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
        // The receiver for the reflective call is the system TelephonyManager, while the method
        // itself is looked up on the loaded CPTelephonyManager class.
        TelephonyManager manager = (TelephonyManager)context
                .getSystemService(Context.TELEPHONY_SERVICE);
        try {
            Class<?> clazz = Class
                    .forName("com.yulong.android.telephony.CPTelephonyManager");
            Method method = null;
            try {
                method = clazz.getDeclaredMethod("getDualSubscriberId",
                        int.class);
                try {
                    // The slot is passed unchanged. Failures inside the call arrive wrapped in
                    // InvocationTargetException, are logged, and end in null.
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
        } catch(ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Reached after any logged failure, including a missing class, so callers see null rather
        // than an exception.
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
            Class<?> clazz = Class
                    .forName("com.yulong.android.telephony.CPSmsManager");
            Method method = null;
            Method getDefault = null;
            try {
                // Both lookups share one try, so if getDefault is missing the send method is never
                // looked up and the call returns.
                getDefault = clazz.getDeclaredMethod("getDefault");
                getDefault.setAccessible(true);
                method = clazz.getDeclaredMethod("sendDualTextMessage",
                        String.class, String.class, String.class,
                        PendingIntent.class, PendingIntent.class, int.class);
                method.setAccessible(true);
            } catch(SecurityException e) {
                e.printStackTrace();
                return;
            } catch(NoSuchMethodException e) {
                e.printStackTrace();
                return;
            }
            try {
                // getDefault is invoked first with the Class object as receiver, which
                // Method.invoke ignores for a static method. Its result becomes the receiver of
                // sendDualTextMessage. A failure inside getDefault also lands in the
                // InvocationTargetException handler. The service-centre address and both intents
                // are null, so no send or delivery result is reported.
                method.invoke(getDefault.invoke(clazz), to, null, message,
                        null, null, subscription);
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
        // The class-existence check runs first, and the logging SMS probe runs only after all
        // eight getters are found.
        return supportsCPTelephonyManager() && supportsDualSubscriberId()
                && supportsDualSimState() && supportsDualSimSerialNumber()
                && supportsDualNetworkOperator()
                && supportsDualNetworkOperatorName()
                && supportsDualNetworkType() && supportsDualDeviceId()
                && supportsDualLine1Number() && supportsDualSmsSend();
    }
}
