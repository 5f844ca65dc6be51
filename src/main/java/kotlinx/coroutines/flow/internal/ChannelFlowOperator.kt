/*
 * Base class for channel-flow operators built on the upstream g; each subclass supplies m, which
 * emits into the collector it is given. When e is -3, collection first merges the caller's context
 * with d. If nothing changes, m runs directly in the caller; if only the dispatcher stays the
 * same, m runs through l in the merged context. Otherwise ChannelFlow's own collection is used,
 * and its producer side calls m with a collector that sends into the scope.
 */
package kotlinx.coroutines.flow.internal

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.e
import kotlinx.coroutines.channels.BufferOverflow
import unnamed.FlowCollector
import unnamed.RequestHandler
import unnamed.SendingCollector
import unnamed.SubscriptionHandle
import unnamed.collectUndispatched
import unnamed.undispatchedCollector

internal abstract class ChannelFlowOperator(
    @JvmField val g: RequestHandler,
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow
) : ChannelFlow(context, capacity, onBufferOverflow) {

    override suspend fun a(collector: FlowCollector) {
        if (e == -3) {
            val collectContext = coroutineContext
            val newContext = collectContext.e(d)
            // Context unchanged: collect directly in the caller's coroutine
            if (newContext == collectContext) {
                m(collector)
                return
            }
            // Same dispatcher: collect in the new context without dispatching
            if (newContext[ContinuationInterceptor] == collectContext[ContinuationInterceptor]) {
                l(collector, newContext)
                return
            }
        }
        // Otherwise fall back to the default collection
        super.a(collector)
    }

    override suspend fun e(scope: SubscriptionHandle) {
        // On the producer path, everything m emits is forwarded through a SendingCollector bound
        // to scope.
        m(SendingCollector(scope))
    }

    /**
     * Calls m inside newContext via collectUndispatched, wrapping collector together with the
     * caller's context instead of dispatching.
     */
    suspend fun l(collector: FlowCollector, newContext: CoroutineContext) =
        collectUndispatched(newContext, undispatchedCollector(collector, coroutineContext)) { m(it) }

    abstract suspend fun m(collector: FlowCollector)

    override fun toString(): String = "$g -> ${super.toString()}"
}
