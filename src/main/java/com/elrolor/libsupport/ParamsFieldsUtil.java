package com.elrolor.libsupport;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;

public class ParamsFieldsUtil {

    /**
     * The declared fields of the class and all its superclasses, the class's own first.
     */
    public static ArrayList<Field> getAllFields(Class<?> c) {
        ArrayList<Field> fields = new ArrayList<Field>();
        for (; c != null && c != Object.class; c = c.getSuperclass()) {
            Collections.addAll(fields, c.getDeclaredFields());
        }
        return fields;
    }

}
