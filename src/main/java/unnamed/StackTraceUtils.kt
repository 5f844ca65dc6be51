/*
 * Holds values computed once when the object loads: the caller frame found then and two class
 * names with fixed fallbacks; unwrapThrowable returns its argument unchanged.
 */
package unnamed

import kotlin.coroutines.jvm.internal.BaseContinuationImpl

object StackTraceUtils {
    val creationStackFrame: StackTraceElement? = StackCallerFinder().getCallerLocation()
    val baseContinuationName = try { BaseContinuationImpl::class.java.canonicalName } catch (e: Throwable) { "kotlin.coroutines.jvm.internal.BaseContinuationImpl"};
    val recoveryKtName = try { StackTraceUtils::class.java.canonicalName } catch (e: Throwable) { "kotlinx.coroutines.internal.StackTraceRecoveryKt"};
    fun unwrapThrowable(exception: Throwable) = exception
}
