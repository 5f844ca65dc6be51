/*
 * Lets an activity fill its launcher fields by calling one method with itself. The method starts
 * at the activity's runtime class, looks up com.sohu.generate.{SimpleName}Launcher by reflection,
 * and invokes that class's static bind with the activity. It then repeats for each superclass in
 * turn, so a subclass is bound before its parents. Classes without a launcher, or without a
 * matching bind, are skipped. Exceptions are printed and never rethrown.
 */
package com.sohu.hy.api;

import android.app.Activity;

import java.lang.reflect.Method;

/**
 * 注解路由的功能绑定工具类
 */
public class LauncherService
{
    public static void bind(Activity source)
    {
        try
        {
            Class clazz = source.getClass();
            boolean isContinue;
            // 从当前类开始沿父类逐级绑定
            do
            {
                isContinue = isContinueToBind(source, clazz);
                if (isContinue)
                {
                    clazz = clazz.getSuperclass();
                }
            } while (isContinue);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    private static boolean isContinueToBind(Activity source, Class clazz)
    {
        try
        {            
            String name = clazz == null ? "" : clazz.getSimpleName();
            // The walk ends past Object, where the class is null, or at a class whose simple name
            // is "zz8".
            if (name.isEmpty() || name.equals("zz8"))
            {
                return false;
            }
            String targetName = "com.sohu.generate." + clazz.getSimpleName() + "Launcher";
            Class t = null;
            try
            {
                t = Class.forName(targetName);
            }
            catch (Exception e)
            {
            }
            if (t == null)
            {
                return true;
            }

            Method m = null;
            try
            {
                // getMethod needs bind's parameter type to be exactly this class, so a bind
                // declared for a superclass is not matched at this level.
                m = t.getMethod("bind", clazz);
            }
            catch (Exception e)
            {

            }
            if (m != null)
            {
                m.invoke(null, source);
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return true;
    }
}
