/*
 * Runtime annotation on a field that gives its database column name, plus an optional SQL type and
 * length, which default to an empty string and zero.
 */
package com.sohu.kan.bussinessmodels.local_search.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
	
	String name();
	
	String type() default "";
	
	int length() default 0;

}
