package hy.sohu.com.app.common.net.helper;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import hy.sohu.com.comm_lib.net.helper.Exclude;
import hy.sohu.com.comm_lib.net.helper.FieldType;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;

/**
 * 获取用户自定义注解值工具类
 */
public class AnnotationUtil {
    /**
     * 将实体对象（含父类）的非静态字段按名称收集到Map中
     */
    public static HashMap<String, Object> getDeclaredMap(Object object) {
        HashMap<String, Object> map = new HashMap<>();
        if (object == null) {
            return map;
        }
        Class<?> entityClass = object.getClass();
        fillFields(object, entityClass, map);
        return map;
    }

    private static void fillFields(Object object, Class<?> clazz, HashMap<String, Object> params) {
        if (clazz.getName().equals(Object.class.getName())) {
            return;
        }
        params = fillMap(object, params, clazz.getDeclaredFields());
        fillFields(object, clazz.getSuperclass(), params);
    }

    private static HashMap<String, Object> fillMap(Object object, HashMap<String, Object> params, Field[] fields) {
        if (fields != null) {
            for (Field field : fields) {
                if (!field.isSynthetic()) {
                    if (!Modifier.isStatic(field.getModifiers())) {
                        //如果不是静态变量，则添加到Map参数表中
                        Object value = null;
                        try {
                            field.setAccessible(true);
                            value = field.get(object);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                        if (!field.isAnnotationPresent(Exclude.class)) {
                            String key;
                            if (field.isAnnotationPresent(SerializedName.class)) {
                                key = field.getAnnotation(SerializedName.class).value();
                            } else {
                                key = field.getName();
                            }
                            //添加到map中
                            if (!TextUtils.isEmpty(key)) {
                                params.put(key, value);
                            }
                        } else {
                            int annotationValue = field.getAnnotation(Exclude.class).includeIfNotEmpty();
                            if ((annotationValue == FieldType.TYPE_NOT_NULL && value != null)
                                    || (annotationValue == FieldType.TYPE_NOT_EMPTY && value != null && !"".equals(value))) {
                                //不空、不null的属性添加到map中
                                String key;
                                if (field.isAnnotationPresent(SerializedName.class)) {
                                    key = field.getAnnotation(SerializedName.class).value();
                                } else {
                                    key = field.getName();
                                }
                                //添加到map中
                                if (!TextUtils.isEmpty(key)) {
                                    params.put(key, value);
                                }
                            }
                        }
                    }
                }
            }
        }
        return params;
    }
}
