/*
 * Static helpers that turn epoch milliseconds, Date objects and date strings into one another
 * through SimpleDateFormat patterns kept in the static fields. Most formatters hand a pattern to
 * formatDate(Date|long, String), and most parsers go through parse(String, String) or build a
 * formatter inline. A new formatter is created on every call, so no formatter instance is shared
 * between calls. Parse failures are mostly swallowed and turned into a per-method sentinel: -1, 0,
 * null, an empty string or the current time. The chat label methods compare calendar fields of a
 * timestamp against the current time or a previous message to pick a label.
 */
package hy.sohu.com.comm_lib.utils;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;
import java.util.TimeZone;

/**
 * @Description 时间格式转换
 */
public class TimeFormatUtil {

    public static String DATETIME_FORMAT = "yyyy-MM-dd HH:mm";
    public static String DATE_FORMAT = "yyyy-MM-dd";
    public static String DATE_FORMAT2 ="yyyy.MM.dd";
    public static String DATETIME_FORMAT_SECOND = "yyyy-MM-dd HH:mm:ss";
    public static String DATETIME_FORMAT_SECOND_WITH_SPLIT = "yyyy/MM/dd HH:mm:ss";
    public static String DATETIME_FORMAT_MILISECOND = "yyyy-MM-dd HH:mm:ss.SSS";
    public static String DATETIME_FORMAT_YEAR_MONTH_DAY = "yyyy年MM月dd日";
    public static String DATETIME_FORMAT_MONTH_DAY = "MM月dd日";
    public static String DATETIME_FORMAT_RECOMMEND_FLOW = "MM-dd";


    private static String DATETIME_FORMAT_T_SECOND = "yyyy-MM-dd'T'HH:mm:ss";
    private static String DATETIME_FORMAT_PULL_REFRSH = "MM月dd日 HH:mm";
    private static String DATETIME_FORMAT_MINUTE = "yyyy/MM/dd HH:mm";
    /**
     * "kk" is the 1–24 hour field, so a time in the midnight hour prints as 24 rather than 00.
     */
    private static String DATE_FILEMODIFY = "yyyy-MM-dd kk:mm:ss.SSS";
    public static String DATETIMEFORMAT = "yyyyMMdd";
    /**
     * Two-digit year followed by month, day and hour, for example "23071509" for 09:xx on the 15th
     * of July in a year ending 23.
     */
    private static String DATETIMEFORMAT_HH = "yyMMddHH";
    private static String DATE_TIME_FORMAT = "yyyyMMddHHmmss";
    private static String DATE_FORMAT_MONTH = "yyyy-MM";
    /**
     * Appended to a yyyy-MM-dd string so that getDateRange can parse it with
     * DATETIME_FORMAT_SECOND as the first second of that day.
     */
    private static String startStr = " 00:00:00";
    private static String endStr = " 23:59:59";


    /**
     * Products are computed in int, but the largest one (86,400,000 for a day) fits, and the value
     * is then widened to long.
     */
    private final static long TIME_HOUR = 1000 * 60 * 60;
    private final static long TIME_MINUTE = 1000 * 60;
    private final static long TIME_DAY = 1000 * 60 * 60 * 24;

    public static String formatDateTimePullRefresh(Date d) {
        return formatDate(d, DATETIME_FORMAT_PULL_REFRSH);
    }

    /**
     * Parses "yyyy.MM" text such as "2021.03" to local midnight on the first day of that month;
     * returns -1 when the start of the text does not parse.
     */
    public static long formatStringToLong(String d) {
        DateFormat formatter = new SimpleDateFormat("yyyy.MM");
        try {
            Date curDate = formatter.parse(d);
            return curDate.getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    /**
     * Reads the DATE_FILEMODIFY layout that getModifyTime writes and returns epoch milliseconds,
     * or -1L on a ParseException.
     */
    public static long formatDateStringToLong(String d) {
        DateFormat formatter = new SimpleDateFormat(DATE_FILEMODIFY);
        try {
            Date curDate = formatter.parse(d);
            return curDate.getTime();
        } catch (ParseException e) {
            return -1L;
        }

    }

    public static String formatDate(Date d) {
        return formatDate(d, DATE_FORMAT);
    }

    /**
     * Unlike formatDate(Date), which gives yyyy-MM-dd, this long overload gives the compact
     * yyyyMMdd form.
     */
    public static String formatDate(long d) {
        return formatDate(d, DATETIMEFORMAT);
    }

    public static String parseDateForRecommendFlow(long d) {
        try {
            // Any exception from formatting, not just a parse error, is turned into null for the
            // caller.
            return formatDate(d, DATETIME_FORMAT_RECOMMEND_FLOW);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 按照yyyy/MM/dd HH:mm格式化将时间转化为String
     */
    public static String formatDateTimeForEditDiary(long d) {
        return formatDate(d, DATETIME_FORMAT_MINUTE);
    }

    /**
     * Despite the name, the long overload gives only the date (yyyy-MM-dd), while
     * formatDateTime(Date) includes seconds.
     */
    public static String formatDateTime(long d) {
        return formatDate(d, DATE_FORMAT);
    }

    public static String formatDateTimeNoSec(Date d) {
        return formatDate(d, DATETIME_FORMAT);
    }

    public static String formatDateTime(Date d) {
        return formatDate(d, DATETIME_FORMAT_SECOND);
    }
    public static String formatDateTimeS(long d) {
        return formatDate(d, DATETIME_FORMAT_SECOND);
    }

    public static String formatDateTimeSWithSplit(long d) {
        return formatDate(d, DATETIME_FORMAT_SECOND_WITH_SPLIT);
    }

    public static String formatDateTimeDD(Date d) {
        return formatDate(d, DATETIMEFORMAT);
    }

    public static String formatDateTimeHH(Date d) {
        return formatDate(d, DATETIMEFORMAT_HH);
    }

    public static String formatDateToString(Date d) {
        return formatDate(d, DATE_TIME_FORMAT);
    }

    public static String formatDateToStringHMS(Date d) {
        // Gives the same output as formatDateTime(Date), but builds the formatter directly instead
        // of going through formatDate.
        return new SimpleDateFormat(DATETIME_FORMAT_SECOND).format(d);
    }

    public static String formatDateMonth(Date d) {
        return formatDate(d, DATE_FORMAT_MONTH);
    }

    /**
     * 获取当前时间
     */
    public static Date getNow() {
        return new Date();
    }

    public static String getToday(String dataFormat) {
        // The pattern comes from the caller; an invalid pattern throws IllegalArgumentException,
        // which is not caught here.
        return new SimpleDateFormat(dataFormat).format(new Date());
    }

    /**
     * 以yyyy-MM-dd 格式解析传入的字符串日期
     */
    public static Date paraseStringToDate(String d) throws ParseException {
        // Lets ParseException reach the caller, whereas parseDate below returns null for the same
        // input.
        return parse(DATE_FORMAT, d);
    }

    /**
     * 以yyyy-MM-dd 格式解析传入的字符串日期
     */
    public static Date parseDate(String d) {
        try {
            return parse(DATE_FORMAT, d);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 返回指定日期的00:00
     */
    public static Date parseDateBegin(Date d) {
        try {
            // Rebuilds the date as "yyyy-MM-dd 00:00" and parses it with DATETIME_FORMAT, which
            // gives local midnight; any exception, including one from a null date, yields null.
            return parseDateTime(formatDate(d) + " 00:00");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 返回指定日期的23:59
     */
    public static Date parseDateEnd(Date d) {
        try {
            // The result is 23:59:00 with zero seconds, so instants later in that final minute
            // compare as after this value.
            return parseDateTime(formatDate(d) + " 23:59");
        } catch (Exception e) {
            return null;
        }
    }


    public static Date parseDateTime(String d) throws ParseException {
        return parse(DATETIME_FORMAT, d);
    }

    public static Date parseStringToDateHMS(String d) throws ParseException {
        return parse(DATETIME_FORMAT_SECOND, d);
    }

    public static Date parseStringToDateTHMS(String d) throws ParseException {
        return parse(DATETIME_FORMAT_T_SECOND, d);
    }

    /**
     * Core of the format helpers: it uses the default locale and time zone and a fresh formatter
     * on each call.
     */
    public static String formatDate(Date d, String dataFormat) {
        return new SimpleDateFormat(dataFormat).format(d);
    }

    public static String formatDate(long d, String dataFormat) {
        return new SimpleDateFormat(dataFormat).format(d);
    }

    /**
     * 按照指定的格式将字符串转化为时间
     *
     * @param f 格式
     * @param d 字符串
     */
    public static Date parse(String f, String d) throws ParseException {
        // The default SimpleDateFormat is lenient and reads from the start of d, so text after a
        // complete match is ignored.
        return new SimpleDateFormat(f).parse(d);
    }

    /**
     * 返回距离当前时间之前或者之后的days对应的时间
     */
    public static Date previous(int days) {
        // The 3600000L literal makes the product long, so large day counts do not overflow int;
        // days = 2 gives now minus 172,800,000 ms, and a negative count gives a future time.
        return new Date(System.currentTimeMillis() - days * 3600000L * 24L);
    }

    /**
     * 判断2个时间之间的时间间隔是否超过day天
     */
    public static boolean isDateSpanLargerThanX(Date start, Date end, int day) {
        // The comparison is strict: with day = 1, a span of exactly 86,400 seconds returns false.
        return getTimeSpanInSecond(start, end) > (day * 24 * 3600);
    }

    public static long getTimeSpanInSecond(Date start, Date end) {
        // Integer division truncates, so 1,999 ms counts as 1 second; the result is negative when
        // end is before start.
        return (end.getTime() - start.getTime()) / 1000;
    }

    public static String getTimeStampForChatOld(Long date) {
        // Pads the three-digit millisecond string to six fractional digits, for example ".123"
        // becomes ".123000"; getDefaultFormatter removes those last three characters again.
        return getTimeStampForUtilSSS(date) + "000";
    }
    public static String getTimeStampForUtilSSS(Long date) {
        SimpleDateFormat format = new SimpleDateFormat(TimeFormatUtil.DATETIME_FORMAT_MILISECOND);
        return format.format(new Date(date));
    }
    /**
     * 判断时间距离当前是否已达到day天
     */
    public static boolean isCanClean(long timeDate, int day) {
        long a = System.currentTimeMillis();
        // Takes the absolute distance, so timestamps in the future count the same as past ones;
        // with day = 0 the result is always true.
        long time = Math.abs(timeDate - a);
        return time >= (day * TIME_DAY);
    }

    public static long[] getDateRange(long timeFisrt) {
        // The day is chosen in the default time zone. Both bounds come from getMiliSecondForTime,
        // so a bound that fails to parse comes back as 0.
        String date = formatDate(timeFisrt, DATE_FORMAT);

        return new long[]{getMiliSecondForTime(date + startStr), getMiliSecondForTime(date + endStr)};
    }

    /**
     * 去掉末尾三位后按yyyy-MM-dd HH:mm:ss.SSS严格解析，为空或解析失败时返回当前时间
     */
    public static Date getDefaultFormatter(String messageTime) {
        // A null or empty string falls through to the current time. A non-empty string needs at
        // least three characters for the substring step.
        if (!TextUtils.isEmpty(messageTime)) {
            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            // Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling
            // them over; such a ParseException is printed and the current time is returned.
            formatter.setLenient(false);
            try {
                return formatter.parse(messageTime.substring(0, messageTime.length() - 3));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return getNow();
    }

    public static boolean inCancelMinute(long time, int minite) {
        // The minute limit is widened through the long TIME_MINUTE and is inclusive, in either
        // direction from now.
        long temp = Math.abs(time - System.currentTimeMillis());
        return temp <= minite * TIME_MINUTE;
    }

    public static long getMiliSecondForTime(String strTime) {
        try {
            // Returns 0 on any failure, so text that cannot be parsed compares as the epoch in
            // isBefore and getDateRange.
            return new SimpleDateFormat(DATETIME_FORMAT_SECOND).parse(strTime).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    public static Date getDateForSohuNewsOnly(String strTime) {
        try {
            // Falls back to the current time rather than null when the millisecond string does not
            // parse.
            return new SimpleDateFormat(DATETIME_FORMAT_MILISECOND).parse(strTime);
        } catch (Exception e) {
            return new Date();
        }
    }

    public static long getMiliSecondForSohuNewsOnly(String strTime) {
        try {
            return new SimpleDateFormat(DATETIME_FORMAT_MILISECOND).parse(strTime).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Compares calendar years in the default zone, not elapsed time: the last day of one year and
     * the first day of the next give 1, and the argument order does not matter.
     */
    public static int getDistanceYear(long lastTime,long thisTime){
        Date date1 = new Date(lastTime);
        Date date2 = new Date(thisTime);
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        c1.setTime(date1);
        c2.setTime(date2);
        int year1 = c1.get(Calendar.YEAR);
        int year2 = c2.get(Calendar.YEAR);
        if(year1 <= year2) {
            return year2 - year1;
        }
        return year1 - year2;
    }

    public static String getModifyTime() {
        Date today = new Date();
        // Locale.ENGLISH keeps the numeric fields in ASCII digits whatever the device locale is.
        SimpleDateFormat inTime = new SimpleDateFormat(DATE_FILEMODIFY,Locale.ENGLISH);
        return inTime.format(today);
    }

    public static String getTimeDD() {
        Date today = new Date();
        SimpleDateFormat inTime = new SimpleDateFormat(DATE_FORMAT,Locale.ENGLISH);
        return inTime.format(today);
    }

    /**
     * 判断是否在前一个时间之前
     *
     * @param aTime 时间1
     * @param bTime 时间2
     */
    public static boolean isBefore(String aTime, String bTime) {
        // Both strings are read as yyyy-MM-dd HH:mm:ss; if both fail to parse, 0 < 0 gives false.
        return getMiliSecondForTime(aTime) < getMiliSecondForTime(bTime);
    }

    /**
     * 根据时间戳获得对应格式的string格式日期
     */
    public static String formatTimeStamp(String format, long timeStamp) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        return dateFormat.format(timeStamp);
    }

    public static long formatTimeStr(String format, String timestampStr) {
        // Input longer than the pattern is cut to the pattern's length and tagged " UTC". For
        // example, with a 19-character "yyyy-MM-dd HH:mm:ss" pattern, a trailing ".123456" is
        // replaced by " UTC", and the result is read as UTC time. Shorter input is parsed as
        // given, so it must supply its own zone name after a space to match " zzz".
        if (format.length() < timestampStr.length()) {
            timestampStr = timestampStr.substring(0, format.length()) + " UTC";
        }

        SimpleDateFormat formatter = new SimpleDateFormat(format + " zzz");
        try {
            Date curDate = formatter.parse(timestampStr);
            return curDate.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public static String formatTimeStrToBlack(long time) {

        // A value with fewer than 13 characters is taken as seconds: 1,600,000,000 (10 digits)
        // becomes 1,600,000,000,000 ms.
        if (String.valueOf(time).length() < 13) {//需要转毫秒
            time = time * 1000L;
        }

        return formatTimeStrToNewChat(time);
    }

    public static String formatTimeStrToNewChat(long time) {
        // The current time is read from the calendar's fields before the same calendar is moved to
        // the target time, so the formatters below print the target. The result is "刚刚" within the
        // same minute, HH:mm on the same day, MM/dd in the same month and yy/MM/dd otherwise, all
        // in the default zone.
        Calendar timeCal = Calendar.getInstance();
        int yearNow = timeCal.get(Calendar.YEAR);
        int monthNow = timeCal.get(Calendar.MONTH) + 1;
        int dayNow = timeCal.get(Calendar.DAY_OF_MONTH);
        int hourNow = timeCal.get(Calendar.HOUR_OF_DAY);
        int minuteNow = timeCal.get(Calendar.MINUTE);
        timeCal.setTimeInMillis(time);
        int year = timeCal.get(Calendar.YEAR);
        int month = timeCal.get(Calendar.MONTH) + 1;
        int day = timeCal.get(Calendar.DAY_OF_MONTH);
        int hour = timeCal.get(Calendar.HOUR_OF_DAY);
        int minute = timeCal.get(Calendar.MINUTE);

        if (yearNow == year
                && monthNow == month
                && dayNow == day) {//同一天
            if (hourNow == hour
                    && minuteNow == minute) {//同分钟
                return "刚刚";
            } else {//同一天
                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
                return formatter.format(timeCal.getTime());
            }
        } else {
            if (yearNow == year
                    && monthNow == month) {//同月
                SimpleDateFormat formatter = new SimpleDateFormat("MM/dd");
                return formatter.format(timeCal.getTime());
            } else {//不同月
                SimpleDateFormat formatter = new SimpleDateFormat("yy/MM/dd");
                return formatter.format(timeCal.getTime());
            }
        }

    }

    /**
     * preTime == -1 means there is no previous message. Otherwise a message on the same day as
     * preTime and less than five minutes after it returns "" so no label is shown; a time before
     * preTime also passes that check. Labels are chosen relative to nowTime: HH:mm on the same
     * day, MM/dd HH:mm in the same year, and the full year otherwise.
     */
    public static String formatTimeStrToNewChat(long nowTime, long preTime, long time) {
        Calendar timeCal = Calendar.getInstance();
        int yearNow = 0;
        int monthNow = 0;
        int dayNow = 0;
        // The fields taken from nowTime in this branch are never compared, because the suppression
        // check below requires preTime != -1.
        if (preTime == -1) {
            timeCal.setTimeInMillis(nowTime);
        } else {
            timeCal.setTimeInMillis(preTime);
        }
        yearNow = timeCal.get(Calendar.YEAR);
        monthNow = timeCal.get(Calendar.MONTH) + 1;
        dayNow = timeCal.get(Calendar.DAY_OF_MONTH);

        timeCal.setTimeInMillis(time);
        int year = timeCal.get(Calendar.YEAR);
        int month = timeCal.get(Calendar.MONTH) + 1;
        int day = timeCal.get(Calendar.DAY_OF_MONTH);

        // Example: preTime at 10:00:00 and time at 10:04:59 on the same day differ by 299,000 ms,
        // which is under 300,000, so the label is empty.
        if (!(preTime == -1) && yearNow == year
                && monthNow == month
                && dayNow == day
                && (time - preTime) < (60 * 5 * 1000)) {
            return "";
        }

        timeCal.setTimeInMillis(nowTime);
        int yearNow1 = timeCal.get(Calendar.YEAR);
        int monthNow1 = timeCal.get(Calendar.MONTH) + 1;
        int dayNow1 = timeCal.get(Calendar.DAY_OF_MONTH);

        if (yearNow1 == year
                && monthNow1 == month
                && dayNow1 == day) {//同一天
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
            return formatter.format(time);

        } else {
            if (yearNow1 == year) {//同年
                SimpleDateFormat formatter = new SimpleDateFormat("MM/dd HH:mm");
                return formatter.format(time);
            } else {//不同年
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                return formatter.format(time);
            }
        }

    }

    public static String formatTimeStrtoTransationMMDDHHmm(String str) {
        // convertDateStringFormat reads the source as UTC and writes it in the default zone, so
        // the month/day output can move across midnight.
        return convertDateStringFormat(str, "yyyy-MM-dd HH:mm:ss", "MM月dd日  HH:mm");
    }


    public static String formatTimeStrtoRedpacket(long time) {
        Calendar timeCal = Calendar.getInstance();
        timeCal.setTimeInMillis(time);

        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm");
        return formatter.format(timeCal.getTime());

    }

    public static String formatTimeStrtoTransationYYMM(String str) {
        return convertDateStringFormat(str, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月");
    }

    /**
     * Input and output patterns are the same, so the only effect is shifting a UTC timestamp
     * string to the device's local time.
     */
    public static String formatTimeStrtoTransationYYMMDDHHMMSS(String str) {
        return convertDateStringFormat(str, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss");
    }

    public static String format2MonthDay(long date) {
        return formatDate(date,DATETIME_FORMAT_MONTH_DAY);
    }

    public static String format2YearMonthDay(long date) {
        return formatDate(date,DATETIME_FORMAT_YEAR_MONTH_DAY);
    }

    public static String format2YearMonthDay(Date date) {
        return formatDate(date,DATETIME_FORMAT_YEAR_MONTH_DAY);
    }

    public static String formatTimeToUTC(String timestampStr) {
        // Reads minute-precision local time and writes it in GMT with six fractional digits. For
        // example, 08:30 in a UTC+8 default zone becomes 00:30:00.000000; failures return "".
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSSSS");
        DateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            return formatter.format(formatter2.parse(timestampStr));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public static String formatTimeToLocal(String timestampStr) {
        // Takes a UTC "yyyy-MM-dd HH:mm:ss" string and returns local time without seconds.
        return convertDateStringFormat(timestampStr, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");
    }

    public static String convertDateStringFormat(String target, String from, String to) {

        try {

            DateFormat formatter = new SimpleDateFormat(from);
            // The source text is always read as UTC, while formatter2 writes in the default zone
            // with Locale.CHINA; the target pattern is trimmed first, and any exception returns
            // "".
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            SimpleDateFormat formatter2 = new SimpleDateFormat(to.trim(), Locale.CHINA);
            return formatter2.format(formatter.parse(target));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /****
     * convert seconds to String type
     * @param millis unit is s
     * @return 00:00
     */
    public static String formatTime(int millis) {
        // The argument is a count of seconds. For example, 3661 gives "01:01:01" and 125 gives
        // "02:05"; zero or negative gives "00:00".
        if (millis <= 0){
            return "00:00";
        }

        int seconds = millis % 60;
        millis /= 60;
        int hour = millis / 60 % 60;
        int minute = millis % 60;

        StringBuilder mFormatBuilder = new StringBuilder();
        Formatter formatter = new Formatter(mFormatBuilder, Locale.getDefault());
        // The hour field is shown only when it is non-zero, so results under an hour use the
        // shorter mm:ss form.
        return hour != 0 ? formatter.format("%02d:%02d:%02d", hour, minute, seconds).toString() : formatter.format("%02d:%02d", minute, seconds).toString();
 }

}
