/*
 * Static helpers that turn counts and amounts into short display strings. Most abbreviate to 万
 * (divide by 10000), 亿 (divide by 100000000) or k (divide by 1000) with one decimal place, and one
 * converts bytes to megabytes. Each method picks a branch by threshold and formats with
 * DecimalFormat or BigDecimal. The thresholds, rounding modes and decimal patterns differ from
 * method to method.
 */
package hy.sohu.com.comm_lib.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * @Description 数字处理的相关 类
 */

public class NumberUtils {
    // 1k 的值
    private static float K = 1024;

    /**
     * Groups thousands and always shows one decimal, using DecimalFormat's default half-even
     * rounding. For example, 1234.56 becomes "1,234.6".
     */
    public static String formatRpost(double rpost) {
        try {
            DecimalFormat decimalFormat = new DecimalFormat("#,##0.0");// 小数不足1位会以0补足
            return decimalFormat.format(rpost);// 格式化
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 获取可读的播放评论数<br>
     *
     * @param result 获取的网络相应原始数据
     * @return 可读的数据 例如：1万
     */
    public static String getRepostNum(int result) {
        String numStr = "0";
        // Non-positive values give "0". Integer division truncates large values, so 25999 becomes
        // "2万".
        if (result <= 0) {
            return "0";
        } else if (result < 10000) {
            numStr = "" + result;
        } else {
            numStr = result / 10000 + "万";
        }

        return numStr;
    }

    /**
     * 获取评论的播放数<br>
     *
     * @param result 读取的评论原始数据
     * @return e.g.11.2万
     */
    public static String getCommentNum(int result) {
        String numStr = "0";
        if (result <= 0) {
            return "0";
        } else if (result < 10000) {
            numStr = "" + result;
        } else {
            try {
                // One decimal, half-even: 112345 gives 11.2345, which is shown as "11.2万".
                numStr = new DecimalFormat("#.0").format((result / 10000.0)) + "万";
            } catch (Exception e) {
                numStr = "0";
            }
        }

        return numStr;
    }

    /**
     * Divides by 1024 twice and rounds half-up to two places. For example, 2621440 bytes gives
     * 2.5. Zero or negative input gives 0.
     */
    public static float parseByte2Mb(long tmpRate) {

        float pdone = 0.0f;
        if (tmpRate > 0) {
            pdone = new BigDecimal(((tmpRate / (K)) / (K))).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        }

        return pdone;
    }


    /**
     * formatNumber and formatCashNumber divide by 10000 but switch to 万 only from 100000 upward.
     */
    private static double impose = 100000d;
    private static double impose_10000 = 10000d;// 万
    private static double impose_1000 = 1000d;// 千


    /**
     * 数字显示为最近的一个值
     *
     * @param blance
     * @return
     */
    public static String formatNumber(double blance) {
        NumberFormat nf, nf_tmpource;
        nf_tmpource = new DecimalFormat("#,###");
        nf = new DecimalFormat("#,###.0");
        // Truncates to one decimal: 123456 gives 12.3456, then 12.3, shown as "12.3万". Both
        // patterns keep ".0", so 100000 gives "10.0万". Below the threshold the value is rounded to
        // a whole grouped number, so 98765.4 becomes "98,765".
        if (blance >= impose) {

            blance = blance / impose_10000;
            BigDecimal b = new BigDecimal(blance);
            double f1 = b.setScale(1, RoundingMode.DOWN).doubleValue();
            if (String.valueOf(f1).endsWith(".0")) {
                nf = new DecimalFormat("#,###.0");
            }
            blance = f1;
            return nf.format(blance) + "万";
        }
        return nf_tmpource.format(blance);
    }

    /**
     * 数字三位加逗号
     *
     * @param blance
     * @return
     */
    public static String formatCashNumber(double blance) {
        NumberFormat nf_tmpource = new DecimalFormat("#,##0.00");// 小数不足2位会以0补足
        NumberFormat nf;
        // Truncates to one decimal like formatNumber, but a whole result drops the decimal: 100000
        // gives "10万" and 123456 gives "12.3万". Values from 1000 up to the threshold are floored,
        // so 1234.56 becomes "1,234". Values below 1000 keep two decimals, so 5 becomes "5.00".
        if (blance >= impose) {
            blance = blance / impose_10000;
            BigDecimal b = new BigDecimal(blance);
            double f1 = b.setScale(1, RoundingMode.DOWN).doubleValue();
            nf = new DecimalFormat("#,###.0");
            if (String.valueOf(f1).endsWith(".0")) {
                nf = new DecimalFormat("#,###");
            }
            blance = f1;
            return nf.format(blance) + "万";
        } else if (blance >= impose_1000) {

            nf = new DecimalFormat("#,###");
            blance = Math.floor(blance);
            return nf.format(blance);
        } else {
            return nf_tmpource.format(blance);
        }
    }

    /**
     * 大数字以万、亿为单位显示
     *
     * @param queryResult
     * @return
     */
    public static String getBigNumText(long queryResult) {
        try {
            // Divides at scale 1 with half-up rounding. For example, 123456789 gives "1.2亿" and
            // 15000 gives "1.5万". 99999 rounds to "10.0万", not "9.9万".
            if (queryResult >= 100000000) {
                BigDecimal d1 = new BigDecimal(String.valueOf(queryResult));
                BigDecimal d = d1.divide(new BigDecimal("100000000"), 1, BigDecimal.ROUND_HALF_UP);
                return d.toString() + "亿";
            } else if (queryResult >= 10000) {
                BigDecimal d1 = new BigDecimal(String.valueOf(queryResult));
                BigDecimal d = d1.divide(new BigDecimal("10000"), 1, BigDecimal.ROUND_HALF_UP);
                return d.toString() + "万";
            } else {
                return String.valueOf(queryResult);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }


    /**
     * k的数字显示
     *
     * @param feedCount
     * @return
     */
    public static String getKNumText(int feedCount) {
        // 1000 itself stays "1000". The "#.#" pattern drops a trailing .0, so 2000 becomes "2k"
        // and 1250 becomes "1.2k" under half-even rounding.
        if (feedCount <= 1000) {
            return "" + feedCount;
        } else {
            DecimalFormat df = new DecimalFormat("#.#");
            double feedNum = (double) feedCount / 1000;
            String feedNu = df.format(feedNum);
            return feedNu + "k";
        }

    }

    /**
     * home的数字显示
     *
     * @param feedCount
     * @return
     */
    public static String getHomeNumText(int feedCount) {
        if (feedCount < 10000) {
            return "" + feedCount;
        } else {
            // Always shows one decimal, so 10000 becomes "1.0万" and 12345 becomes "1.2万".
            DecimalFormat df = new DecimalFormat("##.0");
            double feedNum = (double) feedCount / 10000;
            String feedNu = df.format(feedNum);
            return feedNu + "万";
        }

    }

    /**
     * 拼局圈子 与 一起的人  数量显示
     * @param count
     * @return
     */
    public static String getCircleMemberText(int count) {
        // Values of 1万 up to just under 1亿 show in 万, and larger values show in 亿. For example,
        // 150000000 becomes "1.5亿".
        DecimalFormat df = new DecimalFormat("##.0");
        if (count < 10000) {
            return "" + count;
        } else if(count < 100000000){
            double circleCount = (double) count / 10000;
            return df.format(circleCount) + "万";
        } else {
            double circleCount = (double) count / 100000000;
            return df.format(circleCount) + "亿";
        }
    }

    /**
     * 动态数量显示
     * @param count
     * @return
     */
    public static String getCircleFeedCountNumText(int count) {
        DecimalFormat df = new DecimalFormat("##.0");
        double feedCount = (double) count;
        // Counts below 1000 print as they are, including negative counts. From 1000 the value
        // shows in k with one decimal, so 1500 becomes "1.5k".
        if (count < 1000) {
            return "" + count;
        } else {
            double circleCount = (double) feedCount / 1000;
            return df.format(circleCount) + "k";
        }
    }

    /**
     * 一起的人后面 显示的数字
     * @param count
     * @return
     */
    public static String getCircleTogetherMemberCountText(int count) {
        DecimalFormat df = new DecimalFormat("##.0");
        double circleFeed = (double) count;
        // Raw numbers are shown up to 999999. From 1000000 the value shows in 万, so 1234567
        // becomes "123.5万".
        if (count < 1000000) {
            return "" + count;
        } else {
            double circleCount = (double) circleFeed / 10000;
            return df.format(circleCount) + "万";
        }
    }

    /**
     * A circle's new-feed count: counts of 100 and above show as "99+".
     */
    public static String formatIncrement(int count) {
        return count >= 100 ? "99+" : String.valueOf(count);
    }

    /**
     * @param newDynamicCount
     * @return
     */
    public static String getNewDynamicCount(int newDynamicCount) {
        // Uses the same cap of 100 as formatIncrement, with 动态更新 appended. For example, 5 becomes
        // "5动态更新".
        if (newDynamicCount >= 100) {
            return "99+动态更新";
        } else {
            return newDynamicCount + "动态更新";
        }
    }
}
