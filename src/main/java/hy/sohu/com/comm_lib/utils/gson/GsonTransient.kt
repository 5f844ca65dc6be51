/*
 * Declares a field marker annotation, kept at runtime so reflection can read it.
 */
package hy.sohu.com.comm_lib.utils.gson

@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class GsonTransient
