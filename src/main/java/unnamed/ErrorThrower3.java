/*
 * Formats the message with String.format and throws it as v.a, so it never returns normally.
 */
package unnamed;

import com.xiaomi.mipush.sdk.v;

public final class ErrorThrower3 {
    public static void throwFormatted(String str, Object[] objArr) {
        throw new v.a(String.format(str, objArr));
    }
}
