/*
 * Immutable record of a completed continuation's state: a result, an optional cancel handler and
 * cancellation callback, an idempotent-resume value and an optional cause whose presence marks it
 * as cancelled. Copies come from copy or from the mask-driven copy$default, which chooses for each
 * field between a new value and the existing one. Equality and hashing cover all five fields, and
 * invokeHandlers hands whichever handlers are set to a continuation together with a cause.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class CompletedContinuation {
    public final kotlinx.coroutines.b cancelHandler;
    public final Throwable cancelCause;
    public final Object idempotentResume;
    public final Callback2 onCancellation;
    public final Object result;

    public CompletedContinuation(Object result, kotlinx.coroutines.b cancelHandler, Callback2 onCancellation, Object idempotentResume, Throwable cancelCause) {
        this.result = result;
        this.cancelHandler = cancelHandler;
        this.onCancellation = onCancellation;
        this.idempotentResume = idempotentResume;
        this.cancelCause = cancelCause;
    }

    /**
     * Each set bit in mask keeps the existing field instead of the argument: 1 result, 2
     * cancelHandler, 4 onCancellation, 8 idempotentResume, 16 cancelCause. With mask 17, the copy
     * takes result and cancelCause from completedContinuation and the other three fields from the
     * arguments. The marker argument is ignored.
     */
    public static CompletedContinuation copy$default(CompletedContinuation completedContinuation, Object result, kotlinx.coroutines.b cancelHandler, Callback2 onCancellation, Object idempotentResume, Throwable cancelCause, int mask, Object marker) {
        if ((mask & 1) != 0) {
            result = completedContinuation.result;
        }
        if ((mask & 2) != 0) {
            cancelHandler = completedContinuation.cancelHandler;
        }
        if ((mask & 4) != 0) {
            onCancellation = completedContinuation.onCancellation;
        }
        if ((mask & 8) != 0) {
            idempotentResume = completedContinuation.idempotentResume;
        }
        if ((mask & 16) != 0) {
            cancelCause = completedContinuation.cancelCause;
        }
        return completedContinuation.copy(result, cancelHandler, onCancellation, idempotentResume, cancelCause);
    }

    public final CompletedContinuation copy(Object result, kotlinx.coroutines.b cancelHandler, Callback2 onCancellation, Object idempotentResume, Throwable cancelCause) {
        return new CompletedContinuation(result, cancelHandler, onCancellation, idempotentResume, cancelCause);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CompletedContinuation)) {
            return false;
        }
        CompletedContinuation completedContinuation = (CompletedContinuation) other;
        // The fields are compared in the order result, cancelHandler, onCancellation,
        // idempotentResume, cancelCause, and the chain stops at the first mismatch.
        return StringUtils2.areEqual(this.result, completedContinuation.result) && StringUtils2.areEqual(this.cancelHandler, completedContinuation.cancelHandler) && StringUtils2.areEqual(this.onCancellation, completedContinuation.onCancellation) && StringUtils2.areEqual(this.idempotentResume, completedContinuation.idempotentResume) && StringUtils2.areEqual(this.cancelCause, completedContinuation.cancelCause);
    }

    @Override
    public int hashCode() {
        // Combines the same five fields in the same order, multiplying the running value by 31
        // before each addition and counting null as 0, so an instance whose fields are all null
        // hashes to 0.
        Object result = this.result;
        int hashCode = (result == null ? 0 : result.hashCode()) * 31;
        kotlinx.coroutines.b cancelHandler = this.cancelHandler;
        int hashCode2 = (hashCode + (cancelHandler == null ? 0 : cancelHandler.hashCode())) * 31;
        Callback2 onCancellation = this.onCancellation;
        int hashCode3 = (hashCode2 + (onCancellation == null ? 0 : onCancellation.hashCode())) * 31;
        Object idempotentResume = this.idempotentResume;
        int hashCode4 = (hashCode3 + (idempotentResume == null ? 0 : idempotentResume.hashCode())) * 31;
        Throwable cancelCause = this.cancelCause;
        return hashCode4 + (cancelCause != null ? cancelCause.hashCode() : 0);
    }

    /**
     * A non-null cause is the only marker of cancellation; a result may be present at the same
     * time.
     */
    public final boolean isCancelled() {
        return this.cancelCause != null;
    }

    /**
     * Calls continuation.k with the cancel handler and then continuation.l with the cancellation
     * callback, both with the same cause. Each call is skipped when its handler is null, so with
     * neither set nothing happens.
     */
    public final void invokeHandlers(kotlinx.coroutines.c_2 continuation, Throwable cause) {
        kotlinx.coroutines.b cancelHandler = this.cancelHandler;
        if (cancelHandler != null) {
            continuation.k(cancelHandler, cause);
        }
        Callback2 onCancellation = this.onCancellation;
        if (onCancellation != null) {
            continuation.l(onCancellation, cause);
        }
    }

    @Override
    public String toString() {
        return "CompletedContinuation(result=" + this.result + ", cancelHandler=" + this.cancelHandler + ", onCancellation=" + this.onCancellation + ", idempotentResume=" + this.idempotentResume + ", cancelCause=" + this.cancelCause + ')';
    }

    /**
     * Bits 2, 4, 8 and 16 of mask replace the matching argument with null. Bit 1 is never tested,
     * so result is always taken as passed.
     */
    public CompletedContinuation(Object result, kotlinx.coroutines.b cancelHandler, Callback2 onCancellation, Object idempotentResume, Throwable cancelCause, int mask, DefaultConstructorMarker marker) {
        this(result, (mask & 2) != 0 ? null : cancelHandler, (mask & 4) != 0 ? null : onCancellation, (mask & 8) != 0 ? null : idempotentResume, (mask & 16) != 0 ? null : cancelCause);
    }
}
