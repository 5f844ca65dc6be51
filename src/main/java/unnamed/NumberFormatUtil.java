package unnamed;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Plain decimal formatting for counts shown with a unit ("1.2万", "2.5k").
 */
public final class NumberFormatUtil {
    private NumberFormatUtil() {
    }

    /** The value rounded half-up to the given number of decimals, e.g. (1.2345, 1) -> "1.2". */
    public static String formatDecimal(double value, int digits) {
        return BigDecimal.valueOf(value).setScale(digits, RoundingMode.HALF_UP).toPlainString();
    }
}
