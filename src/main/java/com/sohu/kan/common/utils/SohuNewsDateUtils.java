package com.sohu.kan.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The "updated ... ago" text of pull-to-refresh headers.
 */
public class SohuNewsDateUtils {

    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static String dateFormat(Date date) {
        return new SimpleDateFormat(FORMAT, Locale.CHINA).format(date);
    }

    /** "刚刚更新", "n分钟前更新", "n小时前更新", or the date for older times. */
    public static String getPullRefreshTime(String time) {
        try {
            Date date = new SimpleDateFormat(FORMAT, Locale.CHINA).parse(time);
            long seconds = (System.currentTimeMillis() - date.getTime()) / 1000;
            if (seconds < 60) {
                return "刚刚更新";
            } else if (seconds < 3600) {
                return seconds / 60 + "分钟前更新";
            } else if (seconds < 24 * 3600) {
                return seconds / 3600 + "小时前更新";
            }
            return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(date) + "更新";
        } catch (ParseException e) {
            return "";
        }
    }
}
