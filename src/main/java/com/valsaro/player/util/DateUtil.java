/*
 * Static helpers for formatting times as text and for finding the start of the current day in
 * UTC+8.
 */
package com.valsaro.player.util;

import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    public static long TIME_ONEDAY = 24 * 60 * 60 * 1000;

    public static String formatDate(long time) {
        // Uses the device's default time zone and locale; the pattern ends with a space, so the
        // result does too.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss ");
        String dateString = formatter.format(time);
        return dateString;
    }

    /**
     * 时间戳转String
     * @param timeStamp        时间戳，单位秒
     */
    public static String formatSecondDate(long timeStamp) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateString = formatter.format(new Long(timeStamp * DateUtils.SECOND_IN_MILLIS));
        return dateString;
    }

    public static String formatTodayDate(String fortmat) {
        SimpleDateFormat formatter = new SimpleDateFormat(fortmat, Locale.CHINA);
        String dateString = formatter.format(new Date());
        return dateString;
    }

    public static String formatTodayDate() {
        return formatTodayDate("yyyyMMdd");
    }

    /**
     * 返回当前零点(东八区)的时间值
     * 时间值的格式为System.currentTimeMillis()返回的值，距离1970的毫秒值
     */
    public static long getCurrentDay() {
        long currTime = System.currentTimeMillis();
        // Shifts the time 8 hours ahead, rounds down to a whole day and shifts back: at 20:00 UTC
        // the shifted time is 04:00 the next day, which rounds down to that day's 00:00, so the
        // method returns 16:00 UTC, which is midnight in UTC+8.
        return (currTime + (DateUtils.SECOND_IN_MILLIS * 3600 * 8)) -
                ((currTime + (DateUtils.SECOND_IN_MILLIS * 3600 * 8)) % DateUtils.DAY_IN_MILLIS)
                - (DateUtils.SECOND_IN_MILLIS * 3600 * 8);
    }
}
