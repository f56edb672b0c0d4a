package com.elrolor.libsupport;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Second name for ParamsFieldsUtil.
 */
public class FieldUtils {

    public static List<Field> getAllFields(Class<?> c) {
        return ParamsFieldsUtil.getAllFields(c);
    }

}
