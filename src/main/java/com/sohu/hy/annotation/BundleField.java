/*
 * Marks a field for injection; class-file retention means only build-time tools, not runtime
 * reflection, can read its key and required values.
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
@Target(ElementType.FIELD)
public @interface BundleField {
    String key() default "";//传递key

    boolean required() default false;//是否参数必传

}
