/*
 * Four distinct Int role codes, 1 to 4, kept as compile-time constants for comparisons.
 */
package hy.sohu.com.app.circle.errand.bean

object UserIdentity {
    const val PUBLISHER = 1
    const val RUNNER = 2
    const val OTHER = 3 // 普通用户

    //历史接单人
    const val OTHER_RUNNER = 4

}
