/*
 * Marks fields that the generated bind assigns from extras; key defaults to empty, and required
 * and isBig default to false.
 */
package com.sohu.hy.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注该注解之后，生成的Launcher类会自动增加针对数据的赋值方法
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.CLASS)
public @interface LauncherField
{
    String key() default "";
    boolean required() default false;
    boolean isBig() default false;
}
