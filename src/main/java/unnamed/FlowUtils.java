/*
 * Helpers for the coroutine flow layer: two shared marker symbols, a state flow that stores
 * NullSurrogate.NULL in place of null, and a buffering step that sometimes skips FlowFusion.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.StateFlowImpl;

public abstract class FlowUtils {

    public static final BracketedString NONE_SYMBOL = new BracketedString("NONE");
    public static final BracketedString PENDING_SYMBOL = new BracketedString("PENDING");

    public static final BracketedString getNoneSymbol() {
        return NONE_SYMBOL;
    }

    public static final BracketedString getPendingSymbol() {
        return PENDING_SYMBOL;
    }

    public static final MutableValueFlow createStateFlow(Object obj) {
        return new StateFlowImpl(obj == null ? NullSurrogate.NULL : obj);
    }

    public static final RequestHandler buffered(ValueFlow flow, CoroutineContext context, int i, BufferOverflow bufferOverflow) {
        // Returns the flow unchanged for capacity 0, 1 or -2 with DROP_OLDEST. Capacity 1 with
        // SUSPEND, or 64 with DROP_OLDEST, goes through FlowFusion.fuse.
        return (((i >= 0 && i < 2) || i == -2) && bufferOverflow == BufferOverflow.DROP_OLDEST) ? flow : FlowFusion.fuse(flow, context, i, bufferOverflow);
    }
}
