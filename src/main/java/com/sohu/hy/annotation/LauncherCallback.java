/*
 * Used together with Launcher to give the generated Builder a result callback; data names the
 * result type, and isList defaults to false.
 */
package com.sohu.hy.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 与{@link Launcher}一起注解activity或者fragment。
 * 标注{@link LauncherCallback}注解之后，该Launcher增加结果监听器，会自动添加Callback接口，等待结果返回函数体。
 * 目标界面：{类名}Launcher
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface LauncherCallback
{
    Class data();

    boolean isList() default false;
}
