/*
 * Rounds a double to a given number of decimal places using BigDecimal half-up rounding.
 */
package unnamed;

import java.math.BigDecimal;

/**
 * 数字工具类
 */
public abstract class NumberUtils {

    /**
     * 数字的四舍五入，如果scale等于0，也就是double的整数部分。
     *
     * @param number 要处理的数字
     * @param scale 小数点位数，必须是非负整数
     * @return 处理后的数字
     */
    public static double roundDecimal(double number, int scale) {
        // The String.valueOf round trip rounds the decimal text rather than the exact binary
        // value: 2.345 at scale 2 gives 2.35. Rounding mode 4 is BigDecimal.ROUND_HALF_UP.
        if (scale >= 0)
            return new BigDecimal(String.valueOf(number)).divide(new BigDecimal("1"), scale, 4).doubleValue();
        else {
            // A negative scale goes to Preconditions2.fail; if that call returns, 0.0 is the
            // result.
            Preconditions2.fail("The scale must be a positive integer or zero");
            return 0.0;
        }
    }
}
