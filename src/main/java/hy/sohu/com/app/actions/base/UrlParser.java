/*
 * Creates an object of a given ProtocolBaseDispatcher subtype from a URI string and copies query
 * parameters into its instance fields whose names equal the parameter names. parse builds the
 * instance, fillFields walks the class and each superclass up to Object, fillMap looks up one
 * parameter per eligible field, and setFieldValue converts the text to the field's type. A field
 * with no parameter keeps its default, and a value that fails to convert is printed and skipped
 * while other fields still get filled.
 */
package hy.sohu.com.app.actions.base;

import android.net.Uri;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class UrlParser {

    /**
     * 将Map 的value填充进Object 的属性中
     *
     * @param dispatcher
     * @param cls
     * @param uri
     */
    private static void fillFields(ProtocolBaseDispatcher dispatcher, Class<?> cls, Uri uri) {
        // The test is true only when cls is Object itself, which ends the walk; going on would ask
        // Object for its superclass, get null and fail on the next call.
        if (cls.isAssignableFrom(Object.class))
            return;
        fillMap(dispatcher, cls.getDeclaredFields(), uri);
        // Subclass fields are set before superclass fields; a field name declared in both classes
        // gets the same parameter value in each.
        fillFields(dispatcher, cls.getSuperclass(), uri);
    }

    private static void fillMap(ProtocolBaseDispatcher object, Field[] fs, Uri uri) {
        if (fs != null)
            for (Field field : fs) {
                // Static fields are skipped, so a URL never changes state shared by the whole
                // class; synthetic fields are skipped too.
                if (!field.isSynthetic() && !Modifier.isStatic(field.getModifiers())) {
                    String value = null;
                    try {
                        // Gives the decoded value, or null when the parameter is absent; an empty
                        // value such as a= gives an empty string, and an opaque URI makes the call
                        // throw, which is printed and treated as absent.
                        value = uri.getQueryParameter(field.getName());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (value != null) {
                        try {
                            setFieldValue(object, field, value);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

    }

    /**
     * 根据字段的类型，强转 字段的value
     *
     * @param object
     * @param field
     * @param value
     * @throws Exception 字段类型未解析到或转换错误会抛异常
     */
    private static void setFieldValue(ProtocolBaseDispatcher object, Field field, String value) throws Exception {
        // Needed so private fields can be written.
        field.setAccessible(true);

        // Each test matches exactly one type, so a field declared as Object, CharSequence or any
        // other type reaches the final throw.
        if (String.class.isAssignableFrom(field.getType())) {
            field.set(object, value);
        } else if (int.class.isAssignableFrom(field.getType())) {
            // For example count=12 sets 12, while 12.5 or an empty value throws
            // NumberFormatException, which fillMap catches, leaving the field unchanged.
            field.setInt(object, Integer.parseInt(value));
        } else if (Integer.class.isAssignableFrom(field.getType())) {
            field.set(object, Integer.valueOf(value));
        } else if (boolean.class.isAssignableFrom(field.getType())) {
            // parseBoolean gives true only for true in any letter case; 1 or yes give false
            // without an exception.
            field.setBoolean(object, Boolean.parseBoolean(value));
        } else if (Boolean.class.isAssignableFrom(field.getType())) {
            field.set(object, Boolean.valueOf(value));
        } else if (short.class.isAssignableFrom(field.getType())) {
            field.setShort(object, Short.parseShort(value));
        } else if (Short.class.isAssignableFrom(field.getType())) {
            field.set(object, Short.valueOf(value));
        } else if (byte.class.isAssignableFrom(field.getType())) {
            field.setByte(object, Byte.parseByte(value));
        } else if (Byte.class.isAssignableFrom(field.getType())) {
            field.set(object, Byte.valueOf(value));
        } else if (long.class.isAssignableFrom(field.getType())) {
            field.setLong(object, Long.parseLong(value));
        } else if (Long.class.isAssignableFrom(field.getType())) {
            field.set(object, Long.valueOf(value));
        } else if (float.class.isAssignableFrom(field.getType())) {
            field.setFloat(object, Float.parseFloat(value));
        } else if (Float.class.isAssignableFrom(field.getType())) {
            field.set(object, Float.valueOf(value));
        } else if (double.class.isAssignableFrom(field.getType())) {
            field.setDouble(object, Double.parseDouble(value));
        } else if (Double.class.isAssignableFrom(field.getType())) {
            field.set(object, Double.valueOf(value));
        } else if (char.class.isAssignableFrom(field.getType())) {
            // Only the first character is kept, so abc gives a; an empty value throws and the
            // field is left as it was.
            field.setChar(object, value.charAt(0));
        } else if (Character.class.isAssignableFrom(field.getType())) {
            field.set(object, Character.valueOf(value.charAt(0)));
        } else {
            throw new UnsupportedOperationException(field.getName() + "-->" + value);
        }
    }


    /**
     * 解析一个url的参数，并包装进一个Object对象中
     *
     * @param data
     * @param cls  将要包装结果的类型
     * @return
     */
    public static <T extends ProtocolBaseDispatcher> T parse(String data, Class<?> cls) {
        if (data == null) {
            return null;
        }
        Uri uri = Uri.parse(data);
        ProtocolBaseDispatcher dispatcher = null;
        try {
            // cls needs a no-arg constructor; instantiation or access failures are printed and
            // turn into a null result.
            dispatcher = (ProtocolBaseDispatcher) cls.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        if (dispatcher == null) {
            return null;
        }

        fillFields(dispatcher, dispatcher.getClass(), uri);
        // The cast to T is unchecked, so the caller must choose T to match cls.
        return (T) dispatcher;
    }
}
