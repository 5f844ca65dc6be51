/*
 * Lists the field names declared directly on an object's own class, not its superclasses, and
 * reads a named property by calling its public no-argument getter through reflection, returning an
 * empty string on any failure.
 */
package com.sohu.uploadsdk.commontool;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class AttributeUtils {

    public static String[] getAttributeName(Object o) {
        Class objectClass = o.getClass();
        Field[] declaredFields = objectClass.getDeclaredFields();
        String[] name = new String[declaredFields.length];
        for (int i = 0; i < declaredFields.length; i++) {
            name[i] = declaredFields[i].getName();
        }
        return name;
    }

    public static Object getFieldValueByName(String fieldName, Object o) {
        try {

            String firstLetter = fieldName.substring(0, 1).toUpperCase();
            // For fieldName "size" this builds "getSize"; only the first character is upper-cased.
            String getter = "get" + firstLetter + fieldName.substring(1);

            Method method = o.getClass().getMethod(getter, new Class[] {});
            Object value = method.invoke(o, new Object[] {});

            return value;

        } catch (Exception e) {

            // A null object, an empty name, a missing getter or an exception thrown by the getter
            // all end here.
            return "";
        }
    }
}
