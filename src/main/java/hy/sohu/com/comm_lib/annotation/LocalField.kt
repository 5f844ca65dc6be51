/*
 * Marker annotation for fields or classes. SOURCE retention drops it at compile time, so it cannot
 * be seen through reflection at runtime.
 */
package hy.sohu.com.comm_lib.annotation

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

@Target(AnnotationTarget.FIELD,AnnotationTarget.CLASS)
@Retention(AnnotationRetention.SOURCE)
annotation class LocalField
