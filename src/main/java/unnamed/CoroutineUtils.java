/*
 * Runs block through it9.b on a tj3 built from the continuation, and calls fd2.c when the result
 * equals bs4.e().
 */
package unnamed;

import kotlin.jvm.functions.Function2;

public abstract class CoroutineUtils {
    public static final Object runWithContext(Function2 block, a42 continuation) {
        tj3 job = new tj3(continuation.getContext(), continuation);
        Object result = it9.b(job, job, block);
        if (result == bs4.e()) {
            fd2.c(continuation);
        }
        return result;
    }

}
