/*
 * Builds short debug strings. These are an object's simple class name, its identity hash in hex,
 * and a label for a continuation that still comes out when its toString throws.
 */
package unnamed;

import kotlin.Result;

public abstract class DebugStringsKt {
    public static final String getSimpleClassName(Object obj) {
        return obj.getClass().getSimpleName();
    }

    public static final String getIdentityHash(Object obj) {
        return Integer.toHexString(System.identityHashCode(obj));
    }

    public static final String safeToString(ContinuationCallback continuation) {
        // SimpleDescribable instances return their own toString with no guard around it.
        if (continuation instanceof SimpleDescribable) {
            return continuation.toString();
        }
        Object result;
        try {
            Result.a companion = Result.Companion;
            // The concatenation calls continuation.toString(), which may throw, and the catch
            // stores that failure in the Result.
            result = Result.constructor_impl(continuation + "@" + getIdentityHash(continuation));
        } catch (Throwable th) {
            Result.a companion2 = Result.Companion;
            result = Result.constructor_impl(kotlin.b.a(th));
        }
        // Fall back to class name and identity hash when toString() failed
        if (Result.exceptionOrNull_impl(result) != null) {
            result = continuation.getClass().getName() + "@" + getIdentityHash(continuation);
        }
        return (String) result;
    }

}
