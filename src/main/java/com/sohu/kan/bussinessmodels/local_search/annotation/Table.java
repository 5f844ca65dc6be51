/*
 * Runtime annotation on a class that gives the database table name the class maps to.
 */
package com.sohu.kan.bussinessmodels.local_search.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {	

	String name();
	
}
