package com.sohu.kan.common.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化与解析
 */
public class DateUtil {

    public static final String DATETIMEFORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String DATETIME_FORMAT_SECOND = "yyyy-MM-dd HH:mm:ss";
    public static final String DATETIME_FORMAT_MILISECOND = "yyyy-MM-dd HH:mm:ss.SSS";
    public static final String DATETIME_FORMAT_QR_CODE = "yyyy年MM月dd日";
    private static final String DATETIME_FORMAT_MINUTE = "yyyy-MM-dd HH:mm";

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** yyyy-MM-dd HH:mm */
    public static String formatDate(long time) {
        return formatDate(new Date(time), DATETIME_FORMAT_MINUTE);
    }

    public static Date parse(String pattern, String text) throws ParseException {
        return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
    }

    /**
     * The date of a time in the milliseconds format (yyyy-MM-dd HH:mm:ss.SSS), or now when it
     * cannot be parsed.
     */
    public static Date getDefaultFormatter(String text) {
        try {
            return parse(DATETIME_FORMAT_MILISECOND, text);
        } catch (ParseException e) {
            LogUtils.e("DateUtil", "getDefaultFormatter: " + e.getMessage());
            return new Date();
        }
    }

    /** The current time in the milliseconds format, as the server writes createTime. */
    public static String getModifyTime() {
        return formatDate(new Date(), DATETIME_FORMAT_MILISECOND);
    }

    /** mm:ss, or h:mm:ss from one hour on. */
    public static String formatTime(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.CHINA, "%d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.CHINA, "%02d:%02d", m, s);
    }

    /** yyyy-MM-dd HH:mm; the last five characters are the time and from index 5 on MM-dd HH:mm. */
    public static String formatDateTimeForEditDiary(long time) {
        return formatDate(new Date(time), DATETIME_FORMAT_MINUTE);
    }

    /** yyyy.MM.dd */
    public static String formatDateTimeForDiary(long time) {
        return formatDate(new Date(time), "yyyy.MM.dd");
    }

    /** yyyy年MM月dd日 HH:mm */
    public static String formatDateTimeForDiaryLogin(long time) {
        return formatDate(new Date(time), "yyyy年MM月dd日 HH:mm");
    }

    /** yyyy-MM-dd HH:mm:ss */
    public static String formatDateTimeS(long time) {
        return formatDate(new Date(time), DATETIME_FORMAT_SECOND);
    }

    /** yyyy/MM/dd HH:mm */
    public static String formatDateTimeSWithSplit(long time) {
        return formatDate(new Date(time), "yyyy/MM/dd HH:mm");
    }

    /**
     * Milliseconds of a time given as a number or in one of the date formats (seconds, minutes,
     * day or month); 0 when it cannot be read.
     */
    public static long formatStringToLong(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException ignored) {
        }
        String[] patterns = {DATETIME_FORMAT_MILISECOND, DATETIME_FORMAT_SECOND, DATETIME_FORMAT_MINUTE, "yyyy-MM-dd", "yyyy-MM", "yyyy"};
        for (String pattern : patterns) {
            try {
                return parse(pattern, text.trim()).getTime();
            } catch (ParseException ignored) {
            }
        }
        return 0;
    }

    public static long getMiliSecondForTime(String text) {
        return formatStringToLong(text);
    }

    public static long getMiliSecondForSohuNewsOnly(String text) {
        return formatStringToLong(text);
    }

    /**
     * {start, end} of the day holding time: 00:00:00.000 and 23:59:59.999.
     */
    public static long[] getDateRange(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long start = c.getTimeInMillis();
        c.add(Calendar.DAY_OF_MONTH, 1);
        return new long[]{start, c.getTimeInMillis() - 1};
    }
}
