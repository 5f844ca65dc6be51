/*
 * Converts millisecond timestamps and durations into display strings and day boundaries, mostly in
 * Chinese wording, through static helpers that create their SimpleDateFormat or Calendar inside
 * each call rather than sharing one. The relative-time formatters compare the input with a current
 * time and pick a bucket such as just now, minutes, hours, yesterday, same year or other year.
 * They then either compute the number themselves or pass the work to TimeFormatUtil or to the
 * fixed-pattern helpers further down. The only shared state is the server offset:
 * calibrationTimeByNet stores it and getCurrentTimeMillis adds it, so calibration must come first
 * for the offset-based day and clock-time helpers to follow server time. The relative formatters
 * read System.currentTimeMillis and the range checks read TimeAdjustManager, so neither uses that
 * offset.
 */
package hy.sohu.com.comm_lib.utils;

import unnamed.Logger2;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 时间的工具类
 */
public class TimeUtil {
    // 保存与网络时间的偏移量
    private static long mTimeOffset = 0;

    // 一秒的毫秒数
    public static final long ONE_SECOND = 1000;
    // 一分钟的毫秒数
    private static final long ONE_MINUTE = 60 * ONE_SECOND;
    // 一小时的毫秒数
    private static final long ONE_HOUR = 60 * ONE_MINUTE;
    // 一天的毫秒的大小
    public static final long ONE_Day_INMills = 24 * ONE_HOUR;
    // 一天的毫秒数
    private static final long ONE_DAY = ONE_Day_INMills;
    // 一周的毫秒数
    private static final long ONE_WEEK = 7 * ONE_DAY;

    public static final int TIME_ONE_SECOND = 60;
    public static final int TIME_ONE_MINUTE = 3600;
    public static final int TIME_ONE_HOUR = 86400;
    public static final int TIME_ONE_DAY = 172800;
    public static final String TIME_LEV_FOUR = "昨天";

    /**
     * Shown for anything under one minute old by formatMilliseconds and the relative formatters
     * below; a timestamp later than now gives a negative difference and lands here too.
     */
    private static final String ONE_SECOND_AGO = "刚刚";
    /**
     * Appended after a whole-minute count such as 5分钟前; the count comes from integer division, so
     * 119 seconds still shows 1.
     */
    private static final String ONE_MINUTE_AGO = "分钟前";
    private static final String ONE_HOUR_AGO = "小时前";
    /**
     * Only getShowTime uses this, after a whole-day count that ranges from 1 to 30.
     */
    private static final String DAYS_AGO = "天前";
    /**
     * Used by getMessageTimeShow and getShowTimeNew, followed by a space and a clock time.
     */
    private static final String YESTERDAY = "昨天";
    private static final String TODAY = "今天";

    /**
     * 转秒
     *
     * @param time
     * @return
     */
    private static long toSeconds(long time) {
        return time / ONE_SECOND;
    }

    /**
     * 分钟
     *
     * @param time
     * @return
     */
    private static long toMinutes(long time) {
        // Integer division truncates, so 3,599,999 ms gives 59 minutes; formatMilliseconds relies
        // on this for its minute bucket.
        return time / ONE_MINUTE;
    }

    /**
     * 小时
     *
     * @param time
     * @return
     */
    private static long toHours(long time) {
        // Truncates the same way: 86,399,999 ms gives 23 hours.
        return time / ONE_HOUR;
    }

    /**
     * 天
     *
     * @param time
     * @return
     */
    private static long toDays(long time) {
        return time / ONE_DAY;
    }

    /**
     * 月
     *
     * @param time
     * @return
     */
    private static long toMonths(long time) {
        return toDays(time) / 30;
    }

    /**
     * 年
     *
     * @param time
     * @return
     */
    private static long toYears(long time) {
        return toMonths(time) / 365;
    }

    /**
     * 补齐两位，例如 5 --> 05
     */
    private static String timeStrFormat(String timeStr) {
        // Only a one-character string gets a leading zero, so 5 becomes 05 while 123 stays 123;
        // the duration formatters rely on this to keep hour counts of 100 or more intact.
        return timeStr.length() == 1 ? "0" + timeStr : timeStr;
    }

    /**
     * 毫秒时长格式化为 HH:mm:ss，小时数不按天取模
     */
    public static String dealTime(long milltime) {
        // Hours are not capped at 24: 90,061,000 ms is 90,061 s, giving 25 hours, and rest =
        // 90,061 % 86,400 % 3,600 = 61, so the result is 25:01:01.
        long seconds = milltime / 1000;
        StringBuffer sb = new StringBuffer();
        long hours = seconds / 3600;
        // Taking % 86400 before % 3600 leaves the value unchanged, because 86,400 is a multiple of
        // 3,600; rest is simply the seconds inside the current hour.
        long rest = seconds % 86400 % 3600;
        long minutes = rest / 60;
        long secs = rest % 60;
        String hourStr = timeStrFormat(String.valueOf(hours));
        String minuteStr = timeStrFormat(String.valueOf(minutes));
        String secondStr = timeStrFormat(String.valueOf(secs));
        return sb.append(hourStr).append(":").append(minuteStr).append(":").append(secondStr).toString();
    }

    /**
     * 毫秒时长格式化为 xx小时xx分xx秒，省略为0的高位
     */
    public static String dealTime2(long milltime) {
        // Splits hours, minutes and seconds exactly as dealTime does, with hours uncapped, and
        // then leaves out leading units that are zero.
        long seconds = milltime / 1000;
        StringBuffer sb = new StringBuffer();
        long hours = seconds / 3600;
        long rest = seconds % 86400 % 3600;
        long minutes = rest / 60;
        long secs = rest % 60;
        String hourStr = timeStrFormat(String.valueOf(hours));
        String minuteStr = timeStrFormat(String.valueOf(minutes));
        String secondStr = timeStrFormat(String.valueOf(secs));
        // Once a higher unit is printed, every lower unit follows even when zero: 3,600,000 ms
        // gives 01小时00分00秒, 61,000 ms gives 01分01秒, and anything under 1,000 ms gives an empty
        // string.
        if (hours > 0) {
            sb.append(hourStr);
            sb.append("小时");
        }
        if (minutes > 0 || hours > 0) {
            sb.append(minuteStr);
            sb.append("分");
        }
        if (secs > 0 || minutes > 0 || hours > 0) {
            sb.append(secondStr);
            sb.append("秒");
        }
        return sb.toString();
    }

    /**
     * 毫秒时长格式化为 x天xx小时xx分xx秒，省略为0的部分
     */
    public static String dealTime3(long milltime) {
        // Unlike dealTime2, whole days are split off first, so hours here stay in the range 0 to
        // 23.
        long seconds = milltime / 1000;
        StringBuffer sb = new StringBuffer();
        long days = seconds / 86400;
        long dayRest = seconds % 86400;
        long hours = dayRest / 3600;
        long hourRest = dayRest % 3600;
        long minutes = hourRest / 60;
        long secs = hourRest % 60;
        String dayStr = String.valueOf(days);
        String hourStr = timeStrFormat(String.valueOf(hours));
        String minuteStr = timeStrFormat(String.valueOf(minutes));
        String secondStr = timeStrFormat(String.valueOf(secs));
        // Days print without padding, and the hour, minute and second conditions look only at the
        // units below days. So 86,400,000 ms gives just 1天, while 90,000,000 ms (1 day with 3,600
        // s left) gives 1天01小时00分00秒.
        if (days > 0) {
            sb.append(dayStr);
            sb.append("天");
        }
        if (hours > 0) {
            sb.append(hourStr);
            sb.append("小时");
        }
        if (minutes > 0 || hours > 0) {
            sb.append(minuteStr);
            sb.append("分");
        }
        if (secs > 0 || minutes > 0 || hours > 0) {
            sb.append(secondStr);
            sb.append("秒");
        }
        return sb.toString();
    }

    /**
     * 已状态下的字眼显示相关的时间
     * @param timeStamp
     * @return
     */
    public static String formatMilliseconds(long timeStamp) {
        // The difference is taken against the device clock, not getCurrentTimeMillis, so the
        // server offset plays no part here.
        long diffTime = System.currentTimeMillis() - timeStamp;
        if(diffTime < (1 * 60 * 1000)){
            // 一分钟内
            return ONE_SECOND_AGO;
        }else if(diffTime < (60 * 60 * 1000)){
            // 一小时内 1-59分钟前
            long diffMin = toMinutes(diffTime);
            // Example: 150,000 ms ago gives toMinutes = 2, so the label is 2分钟前.
            return (diffMin > 0 ? diffMin : 1) + ONE_MINUTE_AGO;
        }else if(diffTime < (24 * 60 * 60 * 1000)){
            // 一天内 1-23小时前
            long diffHour = toHours(diffTime);
            // Example: 7,200,000 ms ago gives toHours = 2, so the label is 2小时前.
            return (diffHour > 0 ? diffHour : 1) +  ONE_HOUR_AGO;
        }else if(!(getStrYear(timeStamp).equals(getStrYear(System.currentTimeMillis())))){
            // 大于一天但不在同一年，yy-MM-dd 去掉前三位
            String strTime = getStrDate(timeStamp);
            // substring(3) removes the two-digit year and its dash, turning yy-MM-dd into MM-dd;
            // the length check only guards the substring call.
            return strTime.length() > 3 ? strTime.substring(3,strTime.length()) : strTime;
        }else{
            // 大于一天但在同一年 MM-dd
            return getMonthAndDayStr(timeStamp);
        }
    }

    /**
     * 秒级时间戳，按 formatMilliseconds 的规则显示
     * @param timeStamp
     * @return
     */
    public static String fomatSeconds(long timeStamp) {
        // Scales a second-based timestamp to milliseconds, e.g. 90 s becomes 90,000 ms, and then
        // applies the formatMilliseconds buckets.
        return formatMilliseconds(timeStamp*1000);
    }

    /**
     * Formats the Date's epoch milliseconds; a null date throws NullPointerException here.
     */
    public static String format(Date date) {
        return formatMilliseconds(date.getTime());
    }

    /**
     * 当天三分钟内显示刚刚，当天显示HH:mm，今年内显示MM/dd，其余显示yyyy/MM/dd
     * @param msgTimestamp  消息的时间
     * @return
     */
    public static String formatConversationTime(long msgTimestamp) {
        // Both calendars use the default time zone, so the same-day test means the same local
        // year, month and day of month, not a 24-hour window.
        Calendar cur= Calendar.getInstance();
        cur.setTimeInMillis(System.currentTimeMillis());
        int nowYear = cur.get(Calendar.YEAR);
        int nowMonth = cur.get(Calendar.MONTH) + 1;
        int nowDay = cur.get(Calendar.DAY_OF_MONTH);
        Calendar msgCal= Calendar.getInstance();
        msgCal.setTimeInMillis(msgTimestamp);
        int msgYear = msgCal.get(Calendar.YEAR);
        int msgMonth = msgCal.get(Calendar.MONTH) + 1;
        int msgDay = msgCal.get(Calendar.DAY_OF_MONTH);
        //三分钟内的记录
        long diff = (System.currentTimeMillis() - msgTimestamp) / 1000;
        // The year, month and day were already copied into locals above, so resetting msgCal here
        // does not change the comparisons that follow.
        msgCal.setTimeInMillis(System.currentTimeMillis());
        if (nowYear == msgYear && nowMonth == msgMonth && nowDay == msgDay && diff <= 180) {
            return "刚刚";
        } else if (nowYear == msgYear && nowMonth == msgMonth && nowDay == msgDay){//当天的记录
            SimpleDateFormat sdf= new SimpleDateFormat("HH:mm");
            // DateFormat.format(Object) accepts the boxed long as a Number of epoch milliseconds.
            return sdf.format(msgTimestamp);
        } else if (nowYear == msgYear) {//今年内的记录

            // Same year but a different local day, yesterday included, shows only month/day.
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd");
            return sdf.format(msgTimestamp);
        } else {//今年外的记录
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
            return sdf.format(msgTimestamp);
        }
    }

    /**
     * yyyyMMdd_HHmmss
     * eg：20170613_102158
     *
     * @param time
     * @return
     */
    public static String getYYYYMMDD_HHmmss(long time) {
        Date date = new Date(time);
        // Uses the default time zone and the 24-hour HH field, so an afternoon hour appears as 13
        // to 23.
        return new SimpleDateFormat("yyyyMMdd_HHmmss").format(date);
    }

    /**
     * 获取当前年yyyy
     *
     * @param timeStamp
     * @return
     */
    public static String getStrYear(long timeStamp) {
        // formatMilliseconds compares two of these strings with equals, so both sides must come
        // from this same pattern and zone.
        return new SimpleDateFormat("yyyy").format(new Date(timeStamp));
    }

    /**
     * 获取月份和天数
     *
     * @param timeStamp
     * @return
     */
    public static String getMonthAndDayStr(long timeStamp) {
        // Zero-padded month and day joined by a dash; formatMilliseconds falls back to this for
        // same-year items older than a day.
        return new SimpleDateFormat("MM-dd").format(new Date(timeStamp));
    }

    /**
     * 获取当前年份和时间
     *
     * @param timeStamp
     * @return
     */
    public static String getStrYearTime(long timeStamp) {
        return new SimpleDateFormat("yyyy年MM月dd日").format(new Date(timeStamp));
    }

    /**
     * @param timeStamp
     * @return
     */
    public static String getStrTime(long timeStamp) {
        // Zero-padded month and day, each followed by its Chinese unit character, in the default
        // time zone.
        return new SimpleDateFormat("MM月dd日").format(new Date(timeStamp));
    }

    public static String getHourMinute(long timeStamp) {
        String dateString = "";
        // 24-hour clock in the default time zone; on any exception the error is logged through
        // Logger2 and the empty initial value is returned.
        DateFormat format = new SimpleDateFormat("HH:mm");
        try {
            dateString = format.format(new Date(timeStamp));
        } catch (Exception e) {
            Logger2.printeException(e);
        }
        return dateString;
    }

    /**
     * 获取小时分秒(Hour：Minute：Second)通过long
     *
     * @return
     */
    public static String getHourMinuteSecond(long timestamp) {
        String dateString = "";
        // Same approach as getHourMinute with seconds added; a failure returns the empty string
        // after logging.
        DateFormat format = new SimpleDateFormat("HH:mm:ss");
        try {
            dateString = format.format(new Date(timestamp));
        } catch (Exception e) {
            Logger2.printeException(e);
        }
        return dateString;
    }

    /**
     * yyyy-MM-dd HH:mm
     *
     * @param time
     * @return
     */
    public static String getTime2(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
    }

    /**
     * 获取短时间格式 yy-MM-dd
     */
    public static String getStrDate(long timeStamp) {
        // Two-digit year; formatMilliseconds strips the first three characters of this result to
        // drop the year.
        return new SimpleDateFormat("yy-MM-dd").format(new Date(timeStamp));

    }

    public static String getStrTime(String timeStamp) {
        // Reads the string as epoch milliseconds. Null or non-numeric input throws
        // NumberFormatException to the caller, since nothing here catches it.
        return getStrTime(Long.valueOf(timeStamp));
    }

    /**
     * 格式化时间字符串
     *
     * @param exchangeDate 字符串的格式yyyy-MM-dd HH:mm:ss.SSS
     * @return 输出为毫秒
     */
    public static String getTime(String exchangeDate) {
        String showDate = "";
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        try {
            // The input must include the .SSS milliseconds part and is read in the default time
            // zone. A string without it throws ParseException, which is printed and leaves the
            // empty string as the result.
            Date ddate = format.parse(exchangeDate);
            // Returns the epoch milliseconds as a decimal string, not a formatted date.
            showDate = String.valueOf(ddate.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return showDate;
    }


    /**
     * 比较两个时间是不是同一天。
     *
     * @param datetimeMillis1
     * @param datetimeMillis2
     * @return
     */
    public static boolean isSameDate(long datetimeMillis1, long datetimeMillis2) {
        Calendar calDateA = Calendar.getInstance();
        calDateA.setTimeInMillis(datetimeMillis1);

        Calendar calDateB = Calendar.getInstance();
        calDateB.setTimeInMillis(datetimeMillis2);

        // Both calendars use the default time zone. Two instants count as the same date only when
        // their local year, month and day of month all match, so instants a millisecond apart on
        // either side of midnight differ.
        return calDateA.get(Calendar.YEAR) == calDateB.get(Calendar.YEAR)
                && calDateA.get(Calendar.MONTH) == calDateB.get(Calendar.MONTH)
                && calDateA.get(Calendar.DAY_OF_MONTH) == calDateB
                .get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 获取当前时间
     *
     * @return
     */
    public static long getCurrentTimeMillis() {
        // Device time shifted by the offset stored by calibrationTimeByNet; before any calibration
        // the offset is 0, so this equals System.currentTimeMillis().
        return System.currentTimeMillis() + mTimeOffset;
    }

    /**
     * 通过服务器返回的时间来校正时间
     *
     * @param time 当前服务器时间
     */
    public static void calibrationTimeByNet(long time) {
        // Non-positive server times are ignored and the previous offset is kept. Otherwise the
        // offset is replaced, not accumulated: a server time of 1,000,500 against a device time of
        // 1,000,000 stores 500, so getCurrentTimeMillis runs 500 ms ahead of the device.
        if (time > 0) {
            mTimeOffset = time - System.currentTimeMillis();
        }

    }

    /**
     * @return
     */
    public static boolean isNight() {
        // Reads the device clock in the default time zone, without the server offset.
        Date now = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("HH");
        String timeNow = sdf.format(now);
        int i = Integer.parseInt(timeNow);
        // Night runs from 19:00 through 06:59: hours 19 and 6 return true, hours 7 and 18 return
        // false.
        if (i >= 19 || i < 7) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 返回当前时间的时分秒毫秒都清0的时间戳
     *
     * @param now 指定时间
     * @return
     */
    public static long getZeroTimeOfDay(long now) {

        // A fixed GMT+8 zone is used whatever the device's zone is, so the result is the instant
        // of midnight at UTC+8 on the day containing now there. getMessageTimeShow and
        // getShowTimeNew use it as their start-of-today boundary.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        calendar.setTimeInMillis(now);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * 获取今天时分秒(hh:mm)转换成毫秒.
     *
     * @param HhMm
     * @return
     */
    public static long getTimeInMillisByHHmm(String HhMm) {
        try {
            // Parsing HH:mm yields a Date on the epoch day; only its hour and minute, read through
            // the deprecated getters in the default zone, are carried over.
            Date date = new SimpleDateFormat("HH:mm").parse(HhMm);
            Calendar today = Calendar.getInstance();
            // The target day is chosen in GMT+8, starting from the offset-corrected clock.
            today.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            today.setTimeInMillis(getCurrentTimeMillis());
            today.set(Calendar.HOUR_OF_DAY, date.getHours());
            today.set(Calendar.MINUTE, date.getMinutes());
            today.set(Calendar.SECOND, 0);
            return today.getTimeInMillis();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Input that cannot be parsed returns 0, so callers must treat 0 as no time.
        return 0;
    }

    /**
     * 获取明天时分秒(hh:mm)转换成毫秒.
     *
     * @param HhMm
     * @return
     */
    public static long getTimeNextDayInMillisByHHmm(String HhMm) {
        try {
            Date date = new SimpleDateFormat("HH:mm").parse(HhMm);
            Calendar nextDay = Calendar.getInstance();
            nextDay.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            nextDay.setTimeInMillis(getCurrentTimeMillis());
            nextDay.set(Calendar.HOUR_OF_DAY, date.getHours());
            nextDay.set(Calendar.MINUTE, date.getMinutes());
            nextDay.set(Calendar.SECOND, 0);
            // add rolls the month and year over when needed, so the last day of a month moves to
            // the first day of the next.
            nextDay.add(Calendar.DAY_OF_MONTH, 1);
            return nextDay.getTimeInMillis();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Unparseable input returns 0, the same as in getTimeInMillisByHHmm.
        return 0;
    }

    /**
     * 获取当天的起始时间(00：00：00)转换成毫秒.
     *
     * @return
     */
    public static long getTodayBeginTimeMillis() {
        Calendar today = Calendar.getInstance();
        // Unlike getZeroTimeOfDay, this uses the default time zone and the offset-corrected
        // current time rather than a given instant.
        today.setTimeInMillis(getCurrentTimeMillis());
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        return today.getTimeInMillis();
    }

    /**
     * 获取当天的结束时间(23：59：59)转换成毫秒.
     *
     * @return
     */
    public static long getTodyEndTimeMillis() {
        Calendar today = Calendar.getInstance();
        // Default time zone and offset-corrected clock, so the result falls at 23:59:59 on the
        // current local day.
        today.setTimeInMillis(getCurrentTimeMillis());
        today.set(Calendar.HOUR_OF_DAY, 23);
        today.set(Calendar.MINUTE, 59);
        today.set(Calendar.SECOND, 59);
        return today.getTimeInMillis();
    }

    /**
     * 判断当前时间是否在[beginTime, endTime]区间
     *
     * @param beginTime 开始时间
     * @param endTime   结束时间
     * @return
     */
    public static boolean isInTimeRange(long beginTime, long endTime) {
        // 设置当前时间
        long nowTime = TimeAdjustManager.getCurrentTimeInMillis();

        // 处于开始时间之后，和结束时间之前的判断
        return (nowTime >= beginTime && nowTime <= endTime);
    }

    /**
     * 判断距上次时间是否在十分钟以内，未设置过上次时间也返回true
     *
     * @param lastTime 上次的时间
     * @return
     */
    public static boolean isInTenMinites(long lastTime) {
        long nowTime = TimeAdjustManager.getCurrentTimeInMillis();
        // A lastTime of 0 or less means never set and returns true. The window is inclusive, so
        // exactly 600,000 ms later still returns true, and a lastTime in the future gives a
        // negative difference that also returns true.
        return lastTime <= 0 || nowTime - lastTime <= 10 * ONE_MINUTE;
    }


    /**
     * 判断当前时间是否已到达指定时间
     *
     * @param startTime 指定时间
     * @return
     */
    public static boolean isAferTime(long startTime) {
        // 设置当前时间
        long nowTime = TimeAdjustManager.getCurrentTimeInMillis();

        // Inclusive: a current time equal to startTime counts as reached. The current time comes
        // from TimeAdjustManager, not getCurrentTimeMillis.
        if (nowTime >= startTime) {
            Logger2.d("chao", "isInTimeRange:" + "true");
            return true;
        } else {
            Logger2.d("chao", "isInTimeRange:" + "false");
            return false;
        }
    }

    /**
     * 得到时间处于前天及以前
     *
     * @param timeId           要比较的时间
     * @param currentTimeMills 当前时间
     * @return
     */
    public static boolean isBeforeYesterday(long timeId, long currentTimeMills) {
        // A fixed 86,400,000 ms is subtracted, making this a rolling 24-hour test rather than a
        // calendar-day one: with now at 100,000,000, any timeId at or below 13,600,000 returns
        // true.
        currentTimeMills = currentTimeMills - (1 * 24 * 60 * 60 * 1000);

        if (currentTimeMills >= timeId) {
            return true;
        }

        return false;
    }

    /**
     * 得到当前时间是昨天
     *
     * @param timeId           要比较的时间
     * @param currentTimeMills 当前时间
     * @return
     */
    public static boolean isYesterday(long timeId, long currentTimeMills) {
        Date timeDate = new Date(timeId);
        // Stepping back exactly 24 hours and comparing yyyy-MM-dd strings in the default zone
        // makes this a calendar test: any time on the previous local date matches, whatever its
        // hour.
        Date curDate = new Date(currentTimeMills - (1 * 24 * 60 * 60 * 1000));
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String timestr = format.format(timeDate);
        String currentTimeStr = format.format(curDate);

        if (timestr != null && currentTimeStr != null && timestr.equalsIgnoreCase(currentTimeStr)) {
            return true;
        }

        return false;
    }

    /**
     * 得到当前时间是今天
     *
     * @param timeId           要比较的时间
     * @param currentTimeMills 当前时间
     * @return
     */
    public static boolean isToday(long timeId, long currentTimeMills) {
        Date timeDate = new Date(timeId);
        Date curDate = new Date(currentTimeMills);
        // Both instants are formatted with the same pattern and zone, so equal strings mean the
        // same local calendar day.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String timestr = format.format(timeDate);
        String currentTimeStr = format.format(curDate);

        if (timestr != null && currentTimeStr != null && timestr.equalsIgnoreCase(currentTimeStr)) {
            return true;
        }

        return false;
    }

    /**
     * 显示消息的时间
     * 1.今天：一分钟内显示刚刚，一小时内显示X分钟前，其余显示X小时前
     * 2.昨天：显示 昨天 时:分
     * 3.今年内其他时间：去掉年份显示
     * 4.不在今年：显示yyyy/MM/dd
     *
     * @param timestamp 显示消息的入库时间
     * @return
     */
    public static String getMessageTimeShow(long timestamp) {
        try {
            // Any exception, such as a TimeFormatUtil string too short for the substring calls
            // below, makes the method return an empty string.
            StringBuilder sb = new StringBuilder();
            long currentTimeMillis = System.currentTimeMillis();
            Date itemDate = new Date(timestamp);
            long diff = (currentTimeMillis - timestamp) / 1000;
            // Midnight at GMT+8 of the current day; the yesterday and 30-day windows below are
            // measured back from this instant.
            long time = TimeUtil.getZeroTimeOfDay(currentTimeMillis);
            String gte = TimeFormatUtil.formatDateTimeForEditDiary(timestamp);
            Calendar itemCal = Calendar.getInstance();
            Calendar curCal = Calendar.getInstance();
            itemCal.setTime(new Date(timestamp));
            curCal.setTime(new Date(currentTimeMillis));
            // True when both instants fall in the same year of the default-zone calendar.
            boolean isSameDay = curCal.get(Calendar.YEAR) == itemCal.get(Calendar.YEAR);
            // 截止到当前年份，年内的时间
            if (isSameDay) {
                // 是否是今天
                if (isToday(timestamp, currentTimeMillis)) {
                    // 在一分钟以内
                    if (diff <= 60) {
                        // Today's buckets use elapsed seconds: 45 s gives 刚刚, 150 s gives 150 / 60
                        // = 2分钟前, and 7,500 s gives 7,500 / 3,600 = 2小时前.
                        sb.append(ONE_SECOND_AGO);
                    } else if (diff < 1 * 60 * 60) {
                        // 在一小时以内
                        sb.append(diff / 60);
                        sb.append(ONE_MINUTE_AGO);
                    } else {
                        // 今天内
                        sb.append(diff / 60 / 60);
                        sb.append(ONE_HOUR_AGO);
                    }
                    // 今天之前的
                } else {
                    // 是否是昨天
                    if (timestamp >= (time - 1 * 24 * 60 * 60 * 1000L) && timestamp < time) {
                        // The yesterday window is [midnight − 86,400,000 ms, midnight); the label
                        // is followed by a space and the last five characters of gte.
                        sb.append(YESTERDAY);
                        sb.append(" " + gte.substring(gte.length() - 5, gte.length()));
                    } else {
                        // 是否是一个月以内
                        if (timestamp < (time - 1 * 24 * 60 * 60 * 1000L) && timestamp >= (time - 1 * 30 * 24 * 60 * 60 * 1000L)) {
                            // From one to thirty days before the start of yesterday, substring(5)
                            // drops the first five characters of gte; older same-year items keep
                            // only the five characters at indexes 5 to 9.
                            sb.append(gte.substring(5,gte.length()));
                        } else {
                            sb.append(gte.substring(5,10));
                        }
                    }
                }
            } else {
                // 不在同一年
                sb.append(TimeFormatUtil.formatDate(itemDate,"yyyy/MM/dd"));
            }
            return sb.toString();
        } catch (Exception e) {
        }
        return "";
    }


    /**
     * Within the current year, labels depend only on elapsed seconds, not calendar days. Up to
     * 86,400 s uses the just-now, minutes and hours buckets, up to 30 days gives a whole-day
     * count, and anything older or from another year goes to TimeFormatUtil.formatDateTime.
     */
    public static String getShowTime(long timestamp) {
        try {

            StringBuilder sb = new StringBuilder();
            long currentTimeMillis = System.currentTimeMillis();
            Date itemDate = new Date(timestamp);
            long diff = (currentTimeMillis - timestamp) / 1000;
            long time = TimeUtil.getZeroTimeOfDay(currentTimeMillis);
            String gte = TimeFormatUtil.formatDateTimeForEditDiary(timestamp);
            Calendar itemCal = Calendar.getInstance();
            Calendar curCal = Calendar.getInstance();
            itemCal.setTime(new Date(timestamp));
            curCal.setTime(new Date(currentTimeMillis));
            boolean isSameDay = curCal.get(Calendar.YEAR) == itemCal.get(Calendar.YEAR);
            // 截止到当前年份，年内的时间
            if (isSameDay) {
                // Inclusive at exactly one day, so 86,400 s shows 24小时前.
                if (diff <= 60 * 60 * 24) {
                    if (diff <= 60) {
                        sb.append(ONE_SECOND_AGO);
                    } else if (diff < 1 * 60 * 60) {
                        sb.append(diff / 60);
                        sb.append(ONE_MINUTE_AGO);
                    } else {
                        // 今天内
                        sb.append(diff / 60 / 60);
                        sb.append(ONE_HOUR_AGO);
                    }
                } else {
                    if (diff <= 60 * 60 * 24 * 30 && diff > 60 * 60 * 24) {
                        // Example: 200,000 s gives 200,000 / 86,400 = 2, so the label is 2天前.
                        sb.append(diff / (60 * 60 * 24));
                        sb.append(DAYS_AGO);
                    } else {
                        sb.append(TimeFormatUtil.formatDateTime(timestamp));
                    }
                }

            } else {
                // 不在同一年
                sb.append(TimeFormatUtil.formatDateTime(timestamp));
            }

            return sb.toString();
        } catch (Exception e) {
            // The exception is printed and the method falls through to return an empty string.
            e.printStackTrace();
        }
        return "";
    }

    public static String getShowTimeForVisitor(long timestamp) {
        try {
            StringBuilder sb = new StringBuilder();
            long currentTimeMillis = System.currentTimeMillis();
            Calendar itemCal = Calendar.getInstance();
            Calendar curCal = Calendar.getInstance();
            itemCal.setTime(new Date(timestamp));
            curCal.setTime(new Date(currentTimeMillis));
            // Today shows HH:mm, other days this year show MM-dd, and other years show yyyy-MM-dd;
            // today is decided by the local-date comparison in isToday.
            boolean isSameYear = curCal.get(Calendar.YEAR) == itemCal.get(Calendar.YEAR);
            if (isSameYear) {
                if (isToday(timestamp, currentTimeMillis)) {
                    sb.append(TimeFormatUtil.formatDate(timestamp, "HH:mm"));
                } else {
                    sb.append(TimeFormatUtil.formatDate(timestamp, "MM-dd"));
                }

            } else {
                // 不在同一年
                sb.append(TimeFormatUtil.formatDate(timestamp, "yyyy-MM-dd"));
            }
            return sb.toString();
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Same-year items get 今天 or 昨天 plus HH:mm, or MM-dd HH:mm from formatTimeToMMDDHHMM for older
     * days; other years show only the date.
     */
    public static String getNewShowTime(long timestamp) {
        try {
            StringBuilder sb = new StringBuilder();
            long currentTimeMillis = System.currentTimeMillis();

            Calendar itemCal = Calendar.getInstance();
            Calendar curCal = Calendar.getInstance();
            itemCal.setTime(new Date(timestamp));
            curCal.setTime(new Date(currentTimeMillis));
            boolean isSameYear = curCal.get(Calendar.YEAR) == itemCal.get(Calendar.YEAR);
            if (isSameYear) {
                if (isToday(timestamp, currentTimeMillis)) {
                    sb.append("今天");
                    sb.append(" ");
                    sb.append(TimeFormatUtil.formatDate(timestamp, "HH:mm"));
                } else if (isYesterday(timestamp, currentTimeMillis)) {
                    sb.append("昨天");
                    sb.append(" ");
                    sb.append(TimeFormatUtil.formatDate(timestamp, "HH:mm"));
                } else {
                    sb.append(formatTimeToMMDDHHMM(timestamp));
                }
            } else {
                // 不在同一年
                sb.append(TimeFormatUtil.formatDate(timestamp, "yyyy-MM-dd"));
            }
            return sb.toString();
        } catch (Exception e) {
           e.printStackTrace();
        }
        return "";
    }

    /**
     * Uses the same branches and windows as getMessageTimeShow, so a change to one display rule
     * needs the same edit there to keep the two outputs matching.
     */
    public static String getShowTimeNew(long timestamp) {
        try {
            StringBuilder sb = new StringBuilder();
            long currentTimeMillis = System.currentTimeMillis();
            Date itemDate = new Date(timestamp);
            long diff = (currentTimeMillis - timestamp) / 1000;
            long time = TimeUtil.getZeroTimeOfDay(currentTimeMillis);
            String gte = TimeFormatUtil.formatDateTimeForEditDiary(timestamp);
            Calendar itemCal = Calendar.getInstance();
            Calendar curCal = Calendar.getInstance();
            itemCal.setTime(new Date(timestamp));
            curCal.setTime(new Date(currentTimeMillis));
            boolean isSameDay = curCal.get(Calendar.YEAR) == itemCal.get(Calendar.YEAR);
            // 截止到当前年份，年内的时间
            if (isSameDay) {
                // 是否是今天
                if (isToday(timestamp, currentTimeMillis)) {
                    // 在一分钟以内
                    if (diff <= 60) {
                        sb.append(ONE_SECOND_AGO);
                    } else if (diff < 1 * 60 * 60) {
                        // 在一小时以内
                        sb.append(diff / 60);
                        sb.append(ONE_MINUTE_AGO);
                    } else {
                        // 今天内
                        sb.append(diff / 60 / 60);
                        sb.append(ONE_HOUR_AGO);
                    }
                    // 今天之前的
                } else {
                    // 是否是昨天
                    if (timestamp >= (time - 1 * 24 * 60 * 60 * 1000L) && timestamp < time) {
                        sb.append(YESTERDAY);
                        sb.append(" " + gte.substring(gte.length() - 5, gte.length()));
                    } else {
                        // 是否是一个月以内
                        if (timestamp < (time - 1 * 24 * 60 * 60 * 1000L) && timestamp >= (time - 1 * 30 * 24 * 60 * 60 * 1000L)) {
                            sb.append(gte.substring(5,gte.length()));
                        } else {
                            sb.append(gte.substring(5,10));
                        }
                    }
                }
            } else {
                // 不在同一年
                sb.append(TimeFormatUtil.formatDate(itemDate,"yyyy/MM/dd"));
            }
            return sb.toString();
        } catch (Exception e) {
        }
        return "";
    }

    public static String getShowTimeInRecommendFlow(long timestamp) {
        try {
            // Passes the work entirely to TimeFormatUtil.formatDateTime; any exception is printed
            // and an empty string is returned.
            return TimeFormatUtil.formatDateTime(timestamp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * 秒数格式化为 HH:mm:ss，不足一小时为 mm:ss
     *
     * @param second
     * @return
     */
    public static String formatSecond(int second) {
        // Example: 3,725 s gives hh = 1, mm = 62 − 60 = 2, ss = 3,725 − 3,600 − 120 = 5, so the
        // result is 01:02:05; 125 s gives 02:05.
        int hh = second / 3600;
        int mm = second / 60 - hh * 60;
        int ss = second - hh * 3600 - mm * 60;
        if (hh > 0) {
            return String.format("%1$02d:%2$02d:%3$02d", hh, mm, ss);
        } else if (mm > 0) {
            // This branch and the fallback format the same way, so any value under an hour, e.g.
            // 45 s, shows as mm:ss such as 00:45.
            return String.format("%1$02d:%2$02d", mm, ss);
        } else {

            return String.format("%1$02d:%2$02d", mm, ss);
        }
    }


    public static String formatTimeByYear(long timestamp) {
        // The current year comes from the default-zone calendar and is matched as the four-digit
        // prefix of the yyyy-MM-dd HH:mm string.
        String curYear = "" + Calendar.getInstance().get(Calendar.YEAR);
        String time = formatTimeToYYMMDDHHMM(timestamp);
        if (time.startsWith(curYear)) {
            return formatTimeToMMDDHHMM(timestamp);
        } else {
            if (time.length() > 2) {
                // For other years substring(2) drops the two century digits, leaving yy-MM-dd
                // HH:mm.
                return time.substring(2, time.length());
            } else {
                return time;
            }
        }
    }

    /**
     * eg:2017-01-22 15:03:03-->01-22 15:03
     *
     * @param timestamp
     * @return
     */
    public static String formatTimeToMMDDHHMM(long timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
        // format(Object) receives the long boxed as a Number of epoch milliseconds.
        String time = sdf.format(timestamp);
        return time;
    }

    public static String formatTimeToHHMMSS(long timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss");
        String time = sdf.format(timestamp);
        // substring(3) removes the hour digits and the colon, so the 12-hour hh field never
        // reaches the result, which is always mm:ss.
        time = time.substring(3);//去除时

        return time;
    }

    /**
     * eg:2017-01-22 15:03:03-->01/22
     *
     * @param timestamp
     * @return
     */
    public static String formatTimeToMMDD(long timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd");
        String time = sdf.format(timestamp);
        return time;
    }

    public static String formatTimeToEngMMMDD(long timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("MMM.dd", Locale.ENGLISH);
        String time = sdf.format(timestamp);
        // Month abbreviations come from the English locale whatever the device language is, then
        // are upper-cased, so Jan becomes JAN.
        time = time.toUpperCase();
        return time;
    }

    /**
     * eg:2017/01/22 15:03:03-->2017-01-22
     *
     * @param timestamp
     * @return
     */
    public static String formatTimeToYYMMDD(long timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String time = sdf.format(timestamp);
        return time;
    }

    /**
     * eg:2017/01/22 15:03:03-->2017年01月22日
     *
     * @param timestamp
     * @return
     */
    public static String formatTimeToYYMMDDChar(long timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        String time = sdf.format(timestamp);
        return time;
    }


    /**
     * eg:2017/01/22 15:03:03-->2017-01-22 15:03
     *
     * @param timestamp
     * @return
     */
    public static String formatTimeToYYMMDDHHMM(long timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String time = sdf.format(timestamp);
        return time;
    }

    public static String getNewShowTimeForFeedDetailActivity(long timestamp) {
        try {
            // The result is always yyyy-MM-dd HH:mm from formatTimeToYYMMDDHHMM, whatever the year
            // comparison gives.
            StringBuilder sb = new StringBuilder();
            long currentTimeMillis = System.currentTimeMillis();

            Calendar itemCal = Calendar.getInstance();
            Calendar curCal = Calendar.getInstance();
            itemCal.setTime(new Date(timestamp));
            curCal.setTime(new Date(currentTimeMillis));
            boolean isSameYear = curCal.get(Calendar.YEAR) == itemCal.get(Calendar.YEAR);
            // 统一展示yyyy-MM-dd HH:mm格式
            sb.append(formatTimeToYYMMDDHHMM(timestamp));
            return sb.toString();
        } catch (Exception e) {
           e.printStackTrace();
        }
        return "";
    }

    /**
     * 获得具体的长时间，如：2014/07/21 10:23:00
     *
     * @param
     * @return
     */
    public static String getReportTime(long timeStamp) {
        String dateString = "";
        // Four-digit year, slashes and 24-hour time with seconds; any exception is logged through
        // Logger2 and the empty string is returned.
        DateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        try {
            dateString = format.format(new Date(timeStamp));
        } catch (Exception e) {
            Logger2.printeException(e);
        }
        return dateString;
    }

}
