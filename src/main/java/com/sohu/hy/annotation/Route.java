/*
 * Marks a type with a mandatory path string, readable only at build time because retention stops
 * at the class file.
 */
package com.sohu.hy.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * desc   : annotation
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Route {
    String path();//路由
}
