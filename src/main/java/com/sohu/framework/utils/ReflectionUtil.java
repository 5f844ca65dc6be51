/*
 * Reflection helpers that look up methods, fields and constructors by name, then invoke, read,
 * write or instantiate them through java.lang.reflect. Some overloads derive parameter types from
 * args[i].getClass() and let reflection exceptions propagate. Others take explicit Class arrays or
 * catch failures, print or log them, and return null. No state is kept between calls.
 */
package com.sohu.framework.utils;

import android.util.Log;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * 描述:Android反射Api
 */
public class ReflectionUtil {

    /**
     * 按参数的运行时类型查找并调用公共方法
     *
     * @throws NoSuchMethodException
     * @throws InvocationTargetException
     * @throws IllegalAccessException
     */
    public static Object invokeMethod(Object owner, String methodName,
                                      Object[] args) throws IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {

        // getMethod matches only public methods, inherited ones included, whose parameter types
        // equal the runtime classes exactly. An Integer argument finds m(Integer) but not m(int)
        // or m(Object). A null element in args throws NullPointerException at getClass.
        Class ownerClass = owner.getClass();

        Class[] argsClass = new Class[args.length];

        for (int i = 0, j = args.length; i < j; i++) {
            argsClass[i] = args[i].getClass();
        }

        Method method = ownerClass.getMethod(methodName, argsClass);

        return method.invoke(owner, args);
    }

    /**
     * 按名称(忽略大小写)调用本类声明的第一个方法
     * @param owner
     * @param methodName
     * @param args
     * @return
     * @throws IllegalAccessException
     * @throws InvocationTargetException
     */
    public static Object invokeMethodWithInvocation(Object owner, String methodName, Object[] args)
            throws IllegalAccessException,
            InvocationTargetException {

        Class ownerClass = owner.getClass();

        Method targetMethod = null;
        // getDeclaredMethods covers only this class's own methods, in no fixed order. With
        // overloads, or names that differ only in case, the method picked cannot be predicted. No
        // setAccessible call is made, so a private match makes invoke throw
        // IllegalAccessException.
        for (Method method : ownerClass.getDeclaredMethods()) {
            if (method.getName().equalsIgnoreCase(methodName)) {
                targetMethod = method;
                break;
            }
        }
        if (targetMethod != null) {
            return targetMethod.invoke(owner, args);
        }
        // Returns null both when no name matches and when the found method returns void or null.
        return null;
    }

    /**
     * 调用有参数的方法
     */
    public static Object invokeMethod(Object owner, String methodName,
                                      Class<?>[] argsClass, Object[] args) {

        try {
            Class ownerClass = owner.getClass();
            // Explicit parameter types let primitive signatures match, for example new
            // Class[]{int.class}. Any failure, including an exception thrown by the target, is
            // printed and yields null, the same value a void method returns.
            Method method = ownerClass.getMethod(methodName, argsClass);
            method.setAccessible(true);
            return method.invoke(owner, args);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 根据方法的类名调用静态方法
     *
     * @throws NoSuchMethodException
     * @throws ClassNotFoundException
     */
    @SuppressWarnings("unchecked")
    public static Object invokeStaticMethod(String className, String methodName,
                                            Object args[]) throws ClassNotFoundException,
            IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {

        // Class.forName uses the caller's class loader and runs the class's static initializer if
        // it has not run yet.
        Class ownerClass = Class.forName(className);

        Class argsClass[] = new Class[args.length];

        for (int i = 0, j = args.length; i < j; i++) {
            argsClass[i] = args[i].getClass();
        }

        Method method = ownerClass.getMethod(methodName, argsClass);

        // The null receiver is accepted only because the method is static. For an instance method,
        // invoke raises NullPointerException.
        return method.invoke(null, args);
    }

    public static Object invokeStaticMethod(String className, String methodName, Class<?>[] argsClass, Object[] args) {

        Class ownerClass;
        try {
            ownerClass = Class.forName(className);
            Method method = ownerClass.getMethod(methodName, argsClass);
            return method.invoke(null, args);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 获取Field（成员变量）
     *
     * @throws IllegalAccessException
     * @throws NoSuchFieldException
     */
    public static Object getProperty(Object owner, String fieldName)
            throws IllegalAccessException, NoSuchFieldException {

        Class ownerClass = owner.getClass();

        // getDeclaredField finds fields declared in the object's exact class only, not in
        // superclasses. setAccessible lets private fields be read.
        Field field = ownerClass.getDeclaredField(fieldName);

        field.setAccessible(true);

        Object property = field.get(owner);

        return property;
    }

    /**
     * 获取静态变量
     * @param ownerClass
     * @param fieldName
     * @return
     */
    public static Object getStaticProperty(Class ownerClass, String fieldName) {
        try {
            Field field = ownerClass.getDeclaredField(fieldName);
            int mod = field.getModifiers();
            // Non-static fields give null, as do lookup or access failures, so a null result does
            // not tell a null value from an error.
            if (Modifier.isStatic(mod)) {
                field.setAccessible(true);
                // For a static field, the argument to get is ignored.
                return field.get(ownerClass);
            }
        } catch (Exception e) {
            Log.e("error","getStaticProperty",e);
        }
        return null;
    }

    /**
     * 设置静态变量
     * @param ownerClass
     * @param fieldName
     * @param value
     */
    public static void setStaticProperty(Class ownerClass, String fieldName, Object value) {
        try {
            Field field = ownerClass.getDeclaredField(fieldName);
            int mod = field.getModifiers();
            // A non-static field leaves everything unchanged, and so does any failure, which only
            // writes a log line.
            if (Modifier.isStatic(mod)) {
                field.setAccessible(true);
                field.set(null,value);
            }
        } catch (Exception e) {
            Log.e("error","setStaticProperty",e);
        }
    }

    /**
     * 获取静态变量
     *
     * @param className 类名
     * @param fieldName 静态变量名
     * @return 静态变量的值
     */
    public static Object getStaticProperty(String className, String fieldName)
            throws ClassNotFoundException, IllegalAccessException,
            NoSuchFieldException {

        Class ownerClass = Class.forName(className);

        // Unlike the Class overload, getField finds only public fields, inherited ones included,
        // and no setAccessible call is made.
        Field field = ownerClass.getField(fieldName);

        Object property = field.get(ownerClass);

        return property;
    }

    /**
     * 判断对象是否为指定类的实例
     *
     * @param obj
     * @param clazz
     * @return
     */
    public static boolean isInstance(Object obj, Class clazz) {
        // Returns false when obj is null.
        return clazz.isInstance(obj);
    }

    /**
     * 创建对象
     *
     * @param className
     * @param args
     * @return
     */
    @SuppressWarnings("unchecked")
    public static Object newInstance(String className, Object[] args)
            throws ClassNotFoundException, IllegalAccessException,
            InstantiationException, NoSuchMethodException,
            InvocationTargetException {

        Class newoneClass = Class.forName(className);

        Class[] argsClass = new Class[args.length];

        for (int i = 0, j = args.length; i < j; i++) {
            argsClass[i] = args[i].getClass();
        }

        // getConstructor matches public constructors whose parameter types equal the runtime
        // classes exactly, so primitive constructor parameters never match.
        Constructor cons = newoneClass.getConstructor(argsClass);

        return cons.newInstance(args);
    }

    /**
     * 根据数组和下标获取数组中的元素
     *
     * @param array
     * @param idx 下标
     */
    public static Object getByArray (Object array, int idx) {
        // Primitive elements come back boxed. A non-array throws IllegalArgumentException, and a
        // bad index throws ArrayIndexOutOfBoundsException.
        return Array.get(array, idx);
    }

    /**
     * 修改Field（成员变量）
     *
     * @param obj
     * @param fieldName
     * @param fieldValue
     * @throws IllegalAccessException
     * @throws InstantiationException
     * @throws NoSuchFieldException
     * @throws NoSuchMethodException
     * @throws InvocationTargetException
     */
    public static void setProperty(Object obj, String fieldName, Object fieldValue)
            throws IllegalAccessException, InstantiationException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException {
        // getField needs a public field, inherited ones included. A private field therefore throws
        // NoSuchFieldException before setAccessible runs.
        Field field = obj.getClass().getField(fieldName);
        field.setAccessible(true);

        Class<?> fieldType = field.getType();
        Class<?>[] classes = {fieldType};
        // The stored value is new fieldType(fieldValue), through a constructor taking the field's
        // own type: a String field given "a" gets new String("a"). Integer has no Integer(Integer)
        // constructor and primitive types have none, so such fields get fieldValue itself.
        Object object;
        try {
            Constructor<?> constructor = fieldType.getConstructor(classes);
            object = constructor.newInstance(fieldValue);
        } catch (NoSuchMethodException e) {
            object = fieldValue;
        }
        // set unboxes fieldValue for primitive fields and throws IllegalArgumentException when the
        // value's type does not fit the field.
        field.set(obj, object);
    }
    
}
