/*
 * Reads a field by name through reflection, searching from the object's own class upward.
 */
package com.fenterel.base.reflect;

import java.lang.reflect.Field;

/**
 * Reflection access to fields that have no public accessor.
 */
public class ReflectUtils {

    /**
     * The value of the named field, declared in the object's class or one of its superclasses,
     * whatever its visibility.
     */
    public static Object getFieldValue(Object target, String fieldName) throws NoSuchFieldException, IllegalAccessException {
        // The search starts at the runtime class, so a subclass field that shadows a superclass
        // field of the same name wins; a null target throws NullPointerException here.
        Class<?> cls = target.getClass();
        while (cls != null) {
            try {
                Field field = cls.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException e) {
                // Not declared at this level; the superclass of Object is null, which ends the
                // loop.
                cls = cls.getSuperclass();
            }
        }
        throw new NoSuchFieldException(fieldName);
    }
}
