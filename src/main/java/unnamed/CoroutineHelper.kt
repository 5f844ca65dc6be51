/*
 * Starts suspend lambdas directly on the calling thread, with no dispatcher hop, and sends their
 * outcome either to a completion callback or through a scope's result handling. runCoroutineSafely
 * sets up the completion's thread context for the synchronous start and delivers any immediate
 * value or exception to the completion. executeInScope and executeWithTimeout follow the same
 * steps: start the block with the scope as its continuation, return COROUTINE_SUSPENDED if it
 * suspended, and otherwise pass the value or a HandledFailure to scope.processResult and unpack
 * the result. They differ only in how a failure is surfaced.
 */
@file:JvmName("CoroutineHelper")
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext

fun runCoroutineSafely(
    proc: suspend Any?.() -> Any?,
    receiver: Any?,
    completion: ContinuationCallback
) {
    // The same probed completion is both handed to the coroutine and resumed here, so the probe
    // follows the coroutine through its whole run.
    val actualCompletion = CoroutineProbes.probeCreated(completion)
    val value = try {
        val context = completion.context
        // Thread context elements from the completion's context stay installed only while the
        // synchronous part of the start runs, and the finally restores them even if the block
        // throws.
        val oldValue = updateThreadContext(context, null)
        try {
            proc.startCoroutineUninterceptedOrReturn(receiver, actualCompletion)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        // A synchronous throw is delivered to the completion as a failure instead of reaching the
        // caller.
        actualCompletion.resumeWith(Result.failure(e))
        return
    }
    // A suspended block resumes the completion later on its own, so resuming here as well would
    // deliver the result twice.
    if (value !== COROUTINE_SUSPENDED) {
        actualCompletion.resumeWith(Result.success(value))
    }
}

fun executeInScope(
    scope: ContinuationWrapper,
    receiver: Any?,
    block: suspend Any?.() -> Any?
): Any? {
    // A thrown exception is wrapped in HandledFailure so it goes through processResult like a
    // normal value.
    val result = try {
        block.startCoroutineUninterceptedOrReturn(receiver, scope)
    } catch (e: Throwable) { HandledFailure(e) }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val resultOrHandledFailure = scope.processResult(result)
    when {
        // WAITING_CHILDREN means the scope still has children running, so the caller is told to
        // suspend.
        resultOrHandledFailure === JobStates.WAITING_CHILDREN -> return COROUTINE_SUSPENDED
        resultOrHandledFailure is HandledFailure -> throw resultOrHandledFailure.cause
        else -> return JobStates.unbox(resultOrHandledFailure)
    }
}

fun executeWithTimeout(
    scope: ContinuationWrapper,
    receiver: Any?,
    block: suspend Any?.() -> Any?
): Any? {
    val result = try {
        block.startCoroutineUninterceptedOrReturn(receiver, scope)
    } catch (e: Throwable) { HandledFailure(e) }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val resultOrHandledFailure = scope.processResult(result)
    return when {
        resultOrHandledFailure === JobStates.WAITING_CHILDREN -> COROUTINE_SUSPENDED
        resultOrHandledFailure is HandledFailure -> {
            val exception = resultOrHandledFailure.cause
            // 仅忽略由当前作用域自身触发的超时
            if (exception is TimeoutCancellationException && exception.coroutine === scope) {
                // For this scope's own timeout, the block's own outcome is used: its exception is
                // rethrown, or its raw value is returned without unboxing.
                if (result is HandledFailure) throw result.cause
                result
            } else {
                // Any other failure is rethrown, including a timeout raised by a different scope.
                throw exception
            }
        }
        else -> JobStates.unbox(resultOrHandledFailure)
    }
}
