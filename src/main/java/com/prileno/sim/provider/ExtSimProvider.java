/*
 * Reaches dual-SIM telephony and SMS methods on TelephonyManager and SmsManager through
 * reflection. The constructor reads two phone-type values once and stores them. getSubscriberId
 * and sendTextMessage then translate the caller's slot index into one of those stored values
 * before invoking their reflective method. isAvailable requires all ten probes to pass, starting
 * with the two phone-type getters the constructor depends on. Because the constructor already
 * makes reflective calls, building an instance where those getters are missing still completes,
 * but both stored values end up -1 and stack traces are printed.
 */
package com.prileno.sim.provider;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.prileno.sim.SimProvider;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Provider for the hidden "Ext" dual-SIM apis.
 */
public final class ExtSimProvider implements SimProvider {

    /**
     * Used to fetch TelephonyManager in the constructor's reads and in getSubscriberId.
     */
    private Context context;

    /**
     * This value is passed to the Ext methods for slot 0. It is read from getDefMainPhoneType, or
     * is -1 if that read failed.
     */
    private int primarySubId;

    /**
     * This value is passed for every slot other than 0. It is read from getDefSubPhoneType, or is
     * -1 if that read failed.
     */
    private int secondarySubId;

    private ExtSimProvider() {
    }

    public ExtSimProvider(Context context) {
        this.context = context;

        // Both reads happen here, once, and are never repeated during this object's life, so later
        // calls always reuse these values.
        this.primarySubId = readMainPhoneType(context);
        this.secondarySubId = readSubPhoneType(context);
    }

    /**
     * Invokes the no-argument getDefMainPhoneType on the system TelephonyManager and unboxes the
     * Integer it returns. Any caught reflective failure is logged and yields -1.
     */
    private static final int readMainPhoneType(Context context) {
        TelephonyManager manager = (TelephonyManager)context
                .getSystemService(Context.TELEPHONY_SERVICE);
        Method method = null;
        try {
            method = TelephonyManager.class
                    .getDeclaredMethod("getDefMainPhoneType");
            try {
                return ((Integer)method.invoke(manager)).intValue();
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
        // -1 is the failure marker. It is stored as is and later passed on unchanged as the slot
        // value for the Ext calls.
        return -1;
    }

    /**
     * Mirror of readMainPhoneType for getDefSubPhoneType, with the same -1 on failure.
     */
    private static final int readSubPhoneType(Context context) {
        TelephonyManager manager = (TelephonyManager)context
                .getSystemService(Context.TELEPHONY_SERVICE);
        Method method = null;
        try {
            method = TelephonyManager.class
                    .getDeclaredMethod("getDefSubPhoneType");
            try {
                return ((Integer)method.invoke(manager)).intValue();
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
        return -1;
    }

    /**
     * Both getters are looked up in one try, so a missing first getter skips the second lookup.
     * The result is false if either getter is absent.
     */
    private static boolean supportsPhoneTypeMethods() {
        boolean supported = true;
        try {
            TelephonyManager.class.getDeclaredMethod("getDefMainPhoneType");
            TelephonyManager.class.getDeclaredMethod("getDefSubPhoneType");
        } catch(SecurityException e) {
            supported = false;
        } catch(NoSuchMethodException e) {
            supported = false;
        }
        return supported;
    }

    private static boolean supportsSubscriberIdExt() {
        boolean supported = true;
        try {
            TelephonyManager.class.getDeclaredMethod("getSubscriberIdExt",
                    int.class);
        } catch(SecurityException e) {
            supported = false;
        } catch(NoSuchMethodException e) {
            supported = false;
        }
        return supported;
    }

    /**
     * The probed names here and in the next helper are getIccState and getIccSerialNumber, without
     * the Ext suffix the other probes use.
     */
    private static boolean supportsIccStateExt() {
        boolean supported = true;
        try {
            TelephonyManager.class.getDeclaredMethod("getIccState", int.class);
        } catch(SecurityException e) {
            supported = false;
        } catch(NoSuchMethodException e) {
            supported = false;
        }
        return supported;
    }

    private static boolean supportsIccSerialNumberExt() {
        boolean supported = true;
        try {
            TelephonyManager.class.getDeclaredMethod("getIccSerialNumber",
                    int.class);
        } catch(SecurityException e) {
            supported = false;
        } catch(NoSuchMethodException e) {
            supported = false;
        }
        return supported;
    }

    private static boolean supportsNetworkOperatorExt() {
        boolean supported = true;
        try {
            TelephonyManager.class.getDeclaredMethod("getNetworkOperatorExt",
                    int.class);
        } catch(SecurityException e) {
            supported = false;
        } catch(NoSuchMethodException e) {
            supported = false;
        }
        return supported;
    }

    private static boolean supportsNetworkOperatorNameExt() {
        boolean supported = true;
        try {
            TelephonyManager.class.getDeclaredMethod(
                    "getNetworkOperatorNameExt", int.class);
        } catch(SecurityException e) {
            supported = false;
        } catch(NoSuchMethodException e) {
            supported = false;
        }
        return supported;
    }

    private static boolean supportsNetworkTypeExt() {
        boolean supported = true;
        try {
            TelephonyManager.class.getDeclaredMethod("getNetworkTypeExt",
                    int.class);
        } catch(SecurityException e) {
            supported = false;
        } catch(NoSuchMethodException e) {
            supported = false;
        }
        return supported;
    }

    private static boolean supportsDeviceIdExt() {
        boolean supported = true;
        try {
            TelephonyManager.class
                    .getDeclaredMethod("getDeviceIdExt", int.class);
        } catch(SecurityException e) {
            supported = false;
        } catch(NoSuchMethodException e) {
            supported = false;
        }
        return supported;
    }

    private static boolean supportsLine1NumberExt() {
        boolean supported = true;
        try {
            TelephonyManager.class.getDeclaredMethod("getLine1NumberExt",
                    int.class);
        } catch(SecurityException e) {
            supported = false;
        } catch(NoSuchMethodException e) {
            supported = false;
        }
        return supported;
    }

    /**
     * The signature differs from the platform SMS call by an extra Bundle before the trailing int.
     * A mismatch in any parameter type makes the lookup fail and is logged.
     */
    private static boolean supportsSmsExt() {
        try {
            SmsManager.class.getDeclaredMethod("sendTextMessageExt",
                    String.class, String.class, String.class,
                    PendingIntent.class, PendingIntent.class, Bundle.class,
                    int.class);
            return true;
        } catch(SecurityException e) {
            e.printStackTrace();
        } catch(NoSuchMethodException e) {
            e.printStackTrace();
        }
        return false;
    }

    /*
     * @see com.prileno.sim.SimProvider#getSubscriberId(int)
     */
    @Override
    public final String getSubscriberId(int subscription) {
        // Slot 0 maps to the main phone type, any other slot to the sub phone type.
        if(subscription == 0) {
            // Example: with stored values 1 and 2, slot 0 becomes 1, while slot 1 and slot 5 both
            // become 2. If the constructor's read failed, -1 is what goes through.
            subscription = this.primarySubId;
        } else {
            subscription = this.secondarySubId;
        }
        TelephonyManager manager = (TelephonyManager)this.context
                .getSystemService(Context.TELEPHONY_SERVICE);
        Method method = null;
        try {
            // getSubscriberIdExt receives the remapped value, not the caller's original slot
            // index.
            method = TelephonyManager.class.getDeclaredMethod(
                    "getSubscriberIdExt", int.class);
            try {
                // Any exception from the target arrives wrapped in InvocationTargetException, is
                // logged, and falls through to the null return.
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
     * @see com.prileno.sim.SimProvider#sendTextMessage(java.lang.String,
     * java.lang.String, int)
     */
    @Override
    public final void sendTextMessage(String to, String message,
            int subscription) {
        // Same remapping as getSubscriberId, so both methods address a given slot index
        // identically.
        if(subscription == 0) {
            subscription = this.primarySubId;
        } else {
            subscription = this.secondarySubId;
        }
        // SmsManager.getDefault() is the receiver; the slot is carried only by the final argument.
        SmsManager smsManager = SmsManager.getDefault();
        Method method = null;
        try {
            method = SmsManager.class.getDeclaredMethod("sendTextMessageExt",
                    String.class, String.class, String.class,
                    PendingIntent.class, PendingIntent.class, Bundle.class,
                    int.class);
            // setAccessible lifts Java access checks so the call works even when the method is not
            // public.
            method.setAccessible(true);
        } catch(SecurityException e) {
            e.printStackTrace();
            // A failed lookup ends the send quietly after logging; the caller is not told.
            return;
        } catch(NoSuchMethodException e) {
            e.printStackTrace();
            return;
        }
        try {
            // Seven arguments go in probed order: the destination, a null service-centre address,
            // the body, null sent and delivery intents, a null Bundle, then the remapped value
            // boxed explicitly. With no intents, no send or delivery result is reported.
            method.invoke(smsManager, to, null, message, null, null, null,
                    Integer.valueOf(subscription));
        } catch(IllegalArgumentException e) {
            e.printStackTrace();
        } catch(IllegalAccessException e) {
            e.printStackTrace();
        } catch(InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /*
     * @see com.prileno.sim.SimProvider#isAvailable()
     */
    @Override
    public final boolean isAvailable() {
        // The phone-type getters are checked first because the constructor relies on them. Only
        // the last probe, for SMS, prints a stack trace when it fails.
        return supportsPhoneTypeMethods() && supportsSubscriberIdExt()
                && supportsIccStateExt() && supportsIccSerialNumberExt()
                && supportsNetworkOperatorExt()
                && supportsNetworkOperatorNameExt() && supportsNetworkTypeExt()
                && supportsDeviceIdExt() && supportsLine1NumberExt()
                && supportsSmsExt();
    }
}
