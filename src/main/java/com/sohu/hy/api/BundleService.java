/*
 * Injects values into an Activity by walking its class chain upward from the concrete class. At
 * each level it calls, through reflection, a static bind method on a generated class named after
 * that level. A missing generated class or method is skipped silently. Other exceptions inside a
 * level are printed and the walk still moves up.
 */
package com.sohu.hy.api;

import android.app.Activity;

import java.lang.reflect.Method;

/**
 * desc   : 参数注入
 */
public class BundleService {

    /**
     * 自动收集intent中的参数，沿类继承链逐级调用生成的Launcher类的bind方法
     *
     * @param instance object
     */
    public static void bind(Activity instance) {
        try {
            Class clazz = instance.getClass();
            do {
                // The walk stops at the first level whose simple name is empty or is BaseActivity;
                // a level with no generated class does not stop it.
                if (isContinueToBind(instance, clazz)) clazz = clazz.getSuperclass();
                else break;
            } while (true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean isContinueToBind(Activity instance, Class<? extends Activity> clazz) {
        try {
            String className = clazz.getSimpleName();
            if (className.isEmpty()) return false;
            if (className.equals("BaseActivity")) return false;
            // For example, MainActivity maps to com.sohu.generate.MainActivityLauncher.
            String routeAddress = "com.sohu.generate." + className + "Launcher";
            Class<?> routeClass = null;
            try {
                routeClass = Class.forName(routeAddress);
            } catch (Exception e) {
            }
            if (routeClass == null) return true;
            Method inject = null;
            try {
                // The parameter type must equal this level's class exactly, and invoking with a
                // null receiver requires bind to be static.
                inject = routeClass.getMethod("bind", clazz);
            } catch (Exception e) {
            }
            if (inject != null) inject.invoke(null, instance);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
