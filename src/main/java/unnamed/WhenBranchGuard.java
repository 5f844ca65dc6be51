/*
 * Always throws Kotlin's NoWhenBranchMatchedException; callers never get a normal return.
 */
package unnamed;

import kotlin.NoWhenBranchMatchedException;

public final class WhenBranchGuard {
    public static void throwNoWhenBranchMatched() {
        throw new NoWhenBranchMatchedException();
    }
}
