/*
 * Merges several flows into one: mergeVararg wraps the array as an iterable and delegates to
 * FlowExtensions.mergeAll, while mergeIterable builds a ChannelLimitedFlowMerge over the iterable.
 */
package unnamed;

import kotlinx.coroutines.flow.internal.ChannelLimitedFlowMerge;

public abstract class FlowMerges {

    public static final int defaultConcurrency = SystemProps.getInt("kotlinx.coroutines.flow.defaultConcurrency", 16, 1, Integer.MAX_VALUE);

    // Merges all flows of the iterable into one
    public static final <T> RequestHandler<T> mergeIterable(Iterable iterable) {
        return new ChannelLimitedFlowMerge(iterable, null, 0, null, 14, null);
    }

    public static final <T> RequestHandler<T> mergeVararg(RequestHandler<T>... RequestHandlerArr) {
        return FlowExtensions.mergeAll(ArrayUtils.asIterable(RequestHandlerArr));
    }
}
