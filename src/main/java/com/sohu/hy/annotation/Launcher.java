/*
 * Marks a type so that a matching {Name}Launcher class is generated for it; CLASS retention keeps
 * the annotation out of runtime reflection.
 */
package com.sohu.hy.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注该注解后，会自动生成路由跳转代码。
 * 派生器跳转目标界面：{类名}Launcher
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface Launcher
{
    String path() default "";
}
