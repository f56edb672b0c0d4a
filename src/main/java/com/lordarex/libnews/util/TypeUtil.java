package com.lordarex.libnews.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Creates an instance of the i-th type argument of an object's generic superclass (the presenter
 * or the model of a feed fragment).
 */
public class TypeUtil {

    @SuppressWarnings("unchecked")
    public static <T> T getInstance(Object o, int i) {
        Class<?> clazz = o.getClass();
        // The nearest parameterized superclass is used, even when it has no argument i.
        while (clazz != null) {
            Type type = clazz.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                try {
                    Type arg = ((ParameterizedType) type).getActualTypeArguments()[i];
                    // The argument must be a class with an accessible no-argument constructor; any
                    // failure returns null.
                    return ((Class<T>) arg).newInstance();
                } catch (Exception e) {
                    return null;
                }
            }
            clazz = clazz.getSuperclass();
        }
        return null;
    }
}
