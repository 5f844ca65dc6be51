/*
 * Declares a single-method generic contract for supplying a value of type T.
 */
package hy.sohu.com.comm_lib.utils

/**
 * 获取对象的统一接口
 */

interface ComparableGetInterface<T> {

    fun obtain(): T
}
