/*
 * Emits flow values into a collector under another coroutine context without going through that
 * context's dispatcher. asCollector and undispatchedCollector wrap a collector, while
 * collectUndispatched swaps in the context's thread-context elements, starts body directly on the
 * current thread and then swaps them back. The suppression lets this code reach kotlinx.coroutines
 * internals.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.UndispatchedContextCollector
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.threadContextElements
import kotlinx.coroutines.internal.updateThreadContext

/**
 * 创建了一个未调度Flow包装器
 * @receiver FlowCollector<T> 内部流
 * @param context 发射时使用的上下文
 * @return FlowCollector<T>
 */
public fun <T> FlowCollector<T>.asCollector(context: CoroutineContext): FlowCollector<T> =
    undispatchedCollector(this, context)


/**
 * 在[context]的线程上下文中直接（不经调度）启动[body]
 * @param context CoroutineContext
 * @param value 传给body的值
 * @param onContext Any
 * @param body suspend (V) -> T
 *
 * @return T
 */
suspend fun <T, V> collectUndispatched(
    context: CoroutineContext,
    value: V,
    onContext: Any = threadContextElements(context),
    body: suspend (V) -> T,
): T = suspendCoroutineUninterceptedOrReturn { continuation ->
    val oldState = updateThreadContext(context, onContext)
    // The finally restores the previous thread state as soon as body returns or first suspends,
    // and also when it throws.
    try {
        // body resumes through this wrapper around the caller's continuation, built with context.
        val completion = ContinuationWrapper2(continuation, context)
        body.startCoroutineUninterceptedOrReturn(value, completion)
    } finally {
        restoreThreadContext(context, oldState)
    }
}

/**
 * DirectCollector and UnitEmitter instances come back unchanged; any other collector is wrapped in
 * UndispatchedContextCollector bound to context.
 */
fun <T> undispatchedCollector(
    collector: FlowCollector<T>,
    context: CoroutineContext,
): FlowCollector<T> = when (collector) {
    is DirectCollector<*> -> collector
    is UnitEmitter -> collector
    else -> UndispatchedContextCollector(collector, context)
}
