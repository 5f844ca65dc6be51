/*
 * fail() always throws KotlinNothingValueException, so it never returns normally.
 */
package unnamed;

import kotlin.KotlinNothingValueException;

public final class ThrowNothingKt {
    public static void fail() {
        throw new KotlinNothingValueException();
    }
}
