package com.prileno.wifilocating.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Calls to methods the SDK hides.
 */
public final class ReflectionHelper {

    /** The public or declared method, made accessible; null when the class has none. */
    public static Method getMethod(Class<?> type, String name, Class<?>... parameterTypes) {
        try {
            return type.getMethod(name, parameterTypes);
        } catch (NoSuchMethodException e) {
            try {
                Method method = type.getDeclaredMethod(name, parameterTypes);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException e2) {
                return null;
            }
        }
    }

    public static Object invoke(Method method, Object target, Object... args) throws Exception {
        return method.invoke(target, args);
    }

    /** The value of the static field, accessible or not; throws when the class has none. */
    public static Object getFieldValue(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }
}
