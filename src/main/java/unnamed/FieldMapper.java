/*
 * Turns an object's instance fields into a map keyed by field name, starting at the object's own
 * class and moving up through each superclass until Object. Every level writes into one shared
 * map, so a subclass field is put first and a superclass field with the same key later overwrites
 * it.
 */
package unnamed;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import hy.sohu.com.comm_lib.net.helper.Exclude;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;

/**
 * 反射获取对象属性，需要完成对于空字段和数据空的判断
 */
public abstract class FieldMapper {

    public static void collectFields(final Object obj, Class clazz, HashMap map) {
        // Classes are compared by name, and the walk stops before Object's own fields.
        if (clazz.getName().equals(Object.class.getName())) {
            return;
        }
        putFieldValues(obj,map, clazz.getDeclaredFields());
        collectFields(obj, clazz.getSuperclass(),map);
    }

    public static HashMap putFieldValues(final Object data,HashMap map, Field[] fs) {
        Object value;
        if (fs != null) {
            for (Field f : fs) {
                // Synthetic and static fields are skipped, so only per-instance state is mapped.
                if (!f.isSynthetic() && !Modifier.isStatic(f.getModifiers())) {
                    try {
                        f.setAccessible(true);
                        value = f.get(data);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                        value = null;
                    }

                    if (f.isAnnotationPresent(Exclude.class)) {
                        // With includeIfNotEmpty 1 the field is dropped only when null, with 2
                        // also when it is an empty String, and with any other value it is always
                        // dropped.
                        int include = f.getAnnotation(Exclude.class).includeIfNotEmpty();
                        if (include != 1 && include != 2) {
                            continue;
                        }

                        if (include == 1 && value == null) {
                            continue;
                        }

                        if (include == 2 && (value == null || "".equals(value))) {
                            continue;
                        }
                    }
                    String key;
                    // A SerializedName value, when present, replaces the field name as the key,
                    // and a field whose key ends up empty is not put.
                    if (f.isAnnotationPresent(SerializedName.class)) {
                        key = f.getAnnotation(SerializedName.class).value();
                    } else {
                        key = f.getName();
                    }
                    if (!TextUtils.isEmpty(key)) {
                        map.put(key, value);
                    }
                }
            }
        }
        return map;
    }

    public static HashMap toFieldMap(Object object){
        HashMap map = new HashMap();
        // A null object gives an empty map instead of failing.
        if (object==null)
        return map;
        collectFields(object,object.getClass(),map);
        return map;
    }
}
