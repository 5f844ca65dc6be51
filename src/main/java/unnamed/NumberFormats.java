/*
 * Static helpers that shorten counts into display strings with the units 万 (10,000), 亿
 * (100,000,000) or k (1,000). They differ in thresholds, patterns and rounding: DecimalFormat
 * rounds HALF_EVEN by default, formatLongWithUnit uses BigDecimal HALF_UP, and formatWanRoundDown
 * truncates. Each call builds its own formatter, and none keeps state.
 */
package unnamed;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/*Representa las diversas funciones que permiten formatear valores 
numéricos de acuerdo al específico necesitado*/
public abstract class NumberFormats{
	/**
	 * Counts below 10,000 print as they are, negatives included. For example, 123456 gives 12.35万
	 * and 250000000 gives 2.50亿.
	 */
	public static String formatCount(long count) {
        DecimalFormat decimalFormat=new DecimalFormat("0.00");
		if (count < 10000) {
			return count + "";
		} else if (count < 100000000) {
			return decimalFormat.format((double)count/10000)+"万";
		} else {
			return decimalFormat.format((double)count/100000000)+"亿";
		}
	}
    /**
     * Same tiers as formatCount, but the small tier is also shown to two places, so 5.0 gives
     * 5.00. A null count throws NullPointerException on unboxing.
     */
    public static String formatDouble(Double count) {
        DecimalFormat df = new DecimalFormat("0.00");
        if (count < 10000) {
            return  df.format(count) + "";
        } else if (count < 100000000) {
            return df.format(count / 10000) + "万";
        } else {
            return  df.format(count / 100000000) + "亿";
        }
    }
    /**
     * 保留两位小数，结果为整数时去掉.00
     */
    public static String formatDoubleTrimmed(Double count) {
        if (count == null) {
            return "";
        }
        if (count < 10000) {
            // For example, 7.5 gives 7.50, while 3.004 formats to 3.00 and falls to the integer
            // branch.
            String formattedNumber = String.format("%.2f", count);
            if (formattedNumber.endsWith(".00") || formattedNumber.endsWith(".0")) {
                // intValue truncates, but it is only reached when both decimals format as zero, so
                // 3.004 returns 3.
                return String.valueOf(count.intValue());
            } else {
                return formattedNumber;
            }
        } else if (count < 100000000) {
            return new DecimalFormat("0.00").format(count / 10000) + "万";
        } else {
            return new DecimalFormat("0.00").format(count / 100000000) + "亿";
        }
    }

    public static String formatLongWithUnit(final long num) {
        try {
            if (num >= 100000000) {
                BigDecimal bigDecimal = new BigDecimal(String.valueOf(num));
                // The value is divided with scale 1 and HALF_UP: 150000000 gives 1.5亿 and
                // 123456789 gives 1.2亿.
                return bigDecimal.divide(new BigDecimal("100000000"), 1, BigDecimal.ROUND_HALF_UP).toString() + "亿";
            } else if (num >= 10000) {
                BigDecimal bigDecimal = new BigDecimal(String.valueOf(num));
                // For example, 15500 gives 1.6万 because 1.55 rounds half up.
                return bigDecimal.divide(new BigDecimal("10000"), 1, BigDecimal.ROUND_HALF_UP).toString() + "万";
            } else {
                return String.valueOf(num);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This line is reached only when the try block throws, and the result is then "0".
        return "0";
    }

    public static String formatThousandK(int data) {
        if (data < 1000) {
            return data + "";
        } else {
            // The ##.0 pattern always keeps one decimal: 1000 gives 1.0k, 1500 gives 1.5k, and
            // 1250 gives 1.2k under HALF_EVEN.
            return new DecimalFormat("##.0").format((double) data / 1000.0) + "k";
        }
    }

    public static String formatIntWan(int data) {
        DecimalFormat df = new DecimalFormat("##.0");
        if (data < 10000) {
            return data + "";
        } else if (data < 100000000) {
            return df.format((double) data / 10000) + "万";
        } else {
            // The int range ends near 21.5亿, so this tier never shows more than 21.5.
            return df.format((double) data / 100000000) + "亿";
        }
    }

    public static String formatWanLarge(int data) {
        // Values below one million print in full, so 999999 stays as is and 1000000 gives 100.0万.
        if (data < 1000000) {
            return data + "";
        } else {
            return new DecimalFormat("##.0").format((double) data / 10000) + "万";
        }
    }

    public static String formatWanShort(int data) {
        if (data < 10000) {
            return data + "";
        } else {
            return new DecimalFormat("##.0").format((double) data / 10000) + "万";
        }
    }

    public static String formatKShort(int data) {
        // The threshold is inclusive, so 1000 stays "1000". Above it, #.# drops a zero decimal:
        // 1001 gives 1k and 1500 gives 1.5k.
        if (data <= 1000) {
            return data + "";
        }
        return new DecimalFormat("#.#").format((double) data / 1000) + "k";
    }

    public static String formatCountSafe(int data) {
        // Zero and negatives give "0", and 10000 gives 1.0万.
        if (data <= 0) {
            return "0";
        } else if (data < 10000) {
            return data + "";
        } else if (data < 100000000) {
            try {
                return new DecimalFormat("#.0").format((double) data / 10000) + "万";
            } catch (Exception e) {
                return "0";
            }
        } else {
            try {
                return new DecimalFormat("#.0").format((double) data / 100000000) + "亿";
            } catch (Exception e) {
                return "0";
            }
        }
    }

    public static String formatDynamicUpdates(int num) {
        // The count is capped at 99+ from 100 upward, and negatives print as they are.
        if (num >= 100) {
            return "99+动态更新";
        } else {
            return num + "动态更新";
        }
    }

    public static String formatWanRoundDown(int data) {
        if (data < 10000) {
            return data + "";
        } else {
            DecimalFormat df = new DecimalFormat("##.0");
            // RoundingMode.DOWN truncates, so 19999 gives 1.9万 rather than 2.0万.
            df.setRoundingMode(RoundingMode.DOWN);
            return df.format((double) data / 10000) + "万";
        }
    }

    public static String formatWanInt(int data) {
        if (data <= 0) {
            return "0";
        } else if (data < 10000) {
            return data + "";
        } else {
            // Integer division drops the remainder, so 19999 gives 1万.
            return data/10000 + "万";
        }
    }
}
