package com.sdk.searchsdk.utils;

import com.sdk.searchsdk.request.RequestEntity;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * The form parameters of a request: each field of the request entity under its own name.
 */
public final class ParamsUtils {
    private ParamsUtils() {
    }

    public static Map<String, Object> build(RequestEntity entity) {
        Map<String, Object> params = new HashMap<>();
        // Only fields declared on RequestEntity itself count; inherited fields are not sent.
        for (Field f : RequestEntity.class.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic()) {
                continue;
            }
            try {
                f.setAccessible(true);
                Object v = f.get(entity);
                // Null becomes an empty string, so the form sends "key=" rather than the text
                // "null".
                params.put(f.getName(), v == null ? "" : v);
            } catch (IllegalAccessException ignored) {
            }
        }
        return params;
    }
}
