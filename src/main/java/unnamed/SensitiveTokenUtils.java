/*
 * Static helpers: a substring test for token-related names, a SimpleDateFormat factory and a
 * bit-flag test.
 */
package unnamed;

import java.text.SimpleDateFormat;

public abstract class SensitiveTokenUtils {
    public static boolean containsSensitiveToken(String value) {
        return value.contains("access_token") ||
                value.contains("pay_token") ||
                value.contains("pfkey") ||
                value.contains("expires_in") ||
                value.contains("openid") ||
                value.contains("proxy_code") ||
                value.contains("proxy_expires_in");
    }

    public abstract static class DateFormatFactory {
        public static SimpleDateFormat create(String format) {
            return new SimpleDateFormat(format);
        }
    }

    public abstract static class FlagChecker {
        public static final boolean hasFlag(int flags, int flag) {
            // True only when every bit of flag is set: flags 6 with flag 2 gives true, with flag 3
            // false; flag 0 always gives true.
            return flag == (flags & flag);
        }

    }
}
