/*
 * Field annotation carrying a key and a required flag; it is kept in class files but cannot be
 * read through runtime reflection.
 */
package com.sohu.hy.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.CLASS)
public @interface Args {
    String key() default "";
    boolean required() default false;
}
