/*
 * Argument, index, null and state checks that either return the checked value or throw. Variants
 * that take a message throw directly with String.valueOf of that message. The others call
 * ArgumentErrors3 or AudioErrors, and their trailing return null is reached only if that call
 * returns.
 */
package unnamed;

import android.text.TextUtils;

public abstract class Preconditions2 {
    public static void ensureTrue(boolean z) {
        if (!z) {
            ArgumentErrors3.throwIllegalArgument();
        }
    }

    public static void checkArgument(boolean z, Object obj) {
        if (!z) {
            throw new IllegalArgumentException(String.valueOf(obj));
        }
    }

    /**
     * The range is half-open, with i2 inclusive and i3 exclusive, so (2, 0, 3) returns 2 and (3,
     * 0, 3) throws.
     */
    public static int checkElementIndex(int i, int i2, int i3) {
        if (i >= i2 && i < i3) {
            return i;
        }
        throw new IndexOutOfBoundsException();
    }

    public static String checkNotEmpty(String str) {
        // TextUtils.isEmpty treats null and "" alike, so both fail the check.
        if (!TextUtils.isEmpty(str)) {
            return str;
        }
        ArgumentErrors3.throwIllegalArgument();
        return null;
    }

    public static Object requireObject(Object obj) {
        // Calling getClass() on null throws NullPointerException, so this works as a null check
        // with no message.
        obj.getClass();
        return obj;
    }

    public static Object checkNotNull(Object obj, Object obj2) {
        if (obj != null) {
            return obj;
        }
        throw new NullPointerException(String.valueOf(obj2));
    }

    public static void ensureState(boolean z) {
        if (!z) {
            AudioErrors.throwIllegalState();
        }
    }

    public static void checkState(boolean z, Object obj) {
        if (!z) {
            throw new IllegalStateException(String.valueOf(obj));
        }
    }

    public static Object requireNonNull(Object obj) {
        if (obj != null) {
            return obj;
        }
        AudioErrors.throwIllegalState();
        return null;
    }

    public static Object checkStateNotNull(Object obj, Object obj2) {
        if (obj != null) {
            return obj;
        }
        throw new IllegalStateException(String.valueOf(obj2));
    }
}
