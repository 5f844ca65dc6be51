/*
 * Runtime annotation for parameters, fields and functions, carrying two integer thread-mode
 * constants.
 */
package hy.sohu.com.comm_lib.utils.livedatabus

@MustBeDocumented
@Target(
    AnnotationTarget.VALUE_PARAMETER,
    AnnotationTarget.FIELD,
    AnnotationTarget.FUNCTION
)
@Retention(AnnotationRetention.RUNTIME)
annotation class BusThreadMode {
    companion object {
        const val NEW_THREAD = 1
        /**
         * Equals 2, one above NEW_THREAD.
         */
        const val MAIN_THREAD = BusThreadMode.NEW_THREAD + 1
    }
}
