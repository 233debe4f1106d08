/*
 * Reads a system property through a reflective call to SystemProperties.get and caches the Method
 * after the first successful lookup.
 */
package com.fenterel.base.utils;

import java.lang.reflect.Method;

/**
 * Reads Android system properties (ro.product.model and the like) through the hidden
 * android.os.SystemProperties class.
 */
public class SystemProps {

    private static Method getMethod;

    /**
     * The property value, or the default when it is unset, empty or cannot be read.
     */
    public static String get(String key, String defaultValue) {
        try {
            // The cache is not synchronized, so concurrent first calls may each look up the method
            // and store it.
            if (getMethod == null) {
                Class<?> cls = Class.forName("android.os.SystemProperties");
                getMethod = cls.getMethod("get", String.class, String.class);
            }
            String value = (String) getMethod.invoke(null, key, defaultValue);
            return value == null || value.isEmpty() ? defaultValue : value;
        } catch (Throwable e) {
            // Throwable covers a missing class or method and any error from invoke, so callers
            // always get a value.
            return defaultValue;
        }
    }
}
