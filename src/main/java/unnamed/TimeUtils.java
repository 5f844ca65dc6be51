/*
 * Turns epoch-millisecond timestamps and durations into display text, such as Chinese relative
 * phrases, today or yesterday labels and fixed date patterns, and answers calendar questions such
 * as same day, tomorrow, night hours and time windows. Most relative formatters read
 * System.currentTimeMillis, compare the year of two default-zone Calendars, and then branch on
 * isSameDay or on elapsed seconds. The final pattern text comes either from DateUtils2 or from a
 * SimpleDateFormat built on each call. The window checks read TimeAdjustManager's adjusted clock
 * instead, and getServerTimeMillis adds the shared static timeOffset to the local clock. Several
 * formatters catch every exception and return an empty string instead of throwing.
 */
package unnamed;

import hy.sohu.com.comm_lib.utils.TimeAdjustManager;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public abstract class TimeUtils {
    /**
     * Milliseconds added to the local clock by getServerTimeMillis. It starts at 0, so until a
     * caller assigns it, that method returns the plain local time.
     */
    public static long timeOffset = 0L;

    /** Time of a post, comment or notice as list rows show it (see getRelativeTime). */
    public static String formatTime(long time) {
        // Delegates entirely, so any change to getRelativeTime's buckets also changes every caller
        // of this method.
        return getRelativeTime(time);
    }

    /**
     * Uses elapsed-time buckets only when the timestamp falls in the current year of the default
     * zone; any other year goes to DateUtils2.formatDay. Worked: 5,400 s ago gives "1小时前", exactly
     * 86,400 s ago still gives "24小时前", 3 days ago gives "3天前", and more than 30 days uses
     * formatDay.
     */
    public static String getRelativeTime(long time) {
        try {
            StringBuilder sb = new StringBuilder();
            long now = System.currentTimeMillis();
            Date sendDate = new Date(time);
            // Integer division truncates. A future timestamp gives a negative count, which lands
            // in the "刚刚" branch.
            long secondDiff = (now - time) / 1000;
            long dayStart = getDayStartMillis(now);
            String dayTimeDesc = DateUtils2.formatSlashDateTime(time);
            Calendar currentCalendar = Calendar.getInstance();
            Calendar targetCalendar = Calendar.getInstance();
            // currentCalendar holds the input time and targetCalendar holds now; only their YEAR
            // fields are compared.
            currentCalendar.setTime(new Date(time));
            targetCalendar.setTime(new Date(now));

            if (currentCalendar.get(Calendar.YEAR) == targetCalendar.get(Calendar.YEAR)) {
                if (secondDiff <= 24*3600) {
                    if (secondDiff <= 60) {
                        sb.append("刚刚");
                    } else if (secondDiff < 60 * 60) {
                        sb.append(secondDiff / 60);
                        sb.append("分钟前");
                    } else {
                        sb.append(secondDiff / 3600);
                        sb.append("小时前");
                    }
                } else if (secondDiff <= 30 * 24 * 3600 && secondDiff > 24 * 3600) {
                    sb.append(secondDiff / (24 * 3600));
                    sb.append("天前");
                } else {
                    sb.append(DateUtils2.formatDay(time));
                }
            } else {
                sb.append(DateUtils2.formatDay(time));
            }

            return sb.toString();
        } catch (Exception ex) {
            // Every exception is printed and swallowed, which leaves the empty-string return
            // below.
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Gives HH:mm for today, MM-dd for other days of this year and yyyy-MM-dd for other years.
     * "Today" means the same yyyy-MM-dd string in the default zone, as isSameDay decides;
     * exceptions silently give "".
     */
    public static String formatTodayOrDate(long date) {
        try {
            StringBuilder sb = new StringBuilder();
            long now = System.currentTimeMillis();
            Calendar currentCalendar = Calendar.getInstance();
            Calendar targetCalendar = Calendar.getInstance();
            currentCalendar.setTime(new Date(date));
            targetCalendar.setTime(new Date(now));
            if (currentCalendar.get(Calendar.YEAR) == targetCalendar.get(Calendar.YEAR)) {
                if (isSameDay(date, now)) {
                    sb.append(DateUtils2.formatMillis(date, "HH:mm"));
                } else {
                    sb.append(DateUtils2.formatMillis(date, "MM-dd"));
                }
            } else {
                sb.append(DateUtils2.formatMillis(date, "yyyy-MM-dd"));
            }
            return sb.toString();
        } catch (Exception ex) {
        }
        return "";
    }

    /**
     * Same day gives minutes or hours ago, the previous day gives 昨天 plus a clock part, the last
     * 30 days drop the first five characters of DateUtils2.formatSlashDateTime, older days this
     * year keep characters 5 to 9, and other years give yyyy/MM/dd.
     */
    public static String formatYesterdayAware(long date) {
        try {
            StringBuilder sb = new StringBuilder();
            long now = System.currentTimeMillis();
            Date sendDate = new Date(date);
            long secondDiff = (now - date) / 1000;
            // Start of today comes from getDayStartMillis, which uses GMT+8, while the same-day
            // test uses the default zone; the yesterday and 30-day windows are measured from GMT+8
            // midnight.
            long dayStart = getDayStartMillis(now);
            String dayTimeDesc = DateUtils2.formatSlashDateTime(date);
            Calendar currentCalendar = Calendar.getInstance();
            Calendar targetCalendar = Calendar.getInstance();
            currentCalendar.setTime(new Date(date));
            targetCalendar.setTime(new Date(now));
            if (currentCalendar.get(Calendar.YEAR) == targetCalendar.get(Calendar.YEAR)) {
                if (isSameDay(date, now)) {
                    if (secondDiff <= 60) {
                        sb.append("刚刚");
                    } else if (secondDiff < 60 * 60) {
                        sb.append(secondDiff / 60);
                        sb.append("分钟前");
                    } else {
                        sb.append(secondDiff / 3600);
                        sb.append("小时前");
                    }
                } else {
                    // yesterdayStart is exactly 86,400,000 ms before dayStart. A time half an hour
                    // before dayStart falls in [yesterdayStart, dayStart) and gets the 昨天 label.
                    long yesterdayStart = dayStart - 24 * 3600 * 1000L;
                    if (date >= yesterdayStart && date < dayStart) {
                        sb.append("昨天");
                        // Takes the last five characters of the DateUtils2 text as the clock part.
                        // A shorter text would throw, and the catch below would turn the whole
                        // result into "".
                        sb.append(" ").append(dayTimeDesc.substring(dayTimeDesc.length() - 5, dayTimeDesc.length()));
                    } else if (date < yesterdayStart && date >= dayStart - 30 * 24 * 3600 * 1000L) {
                        sb.append(dayTimeDesc.substring(5, dayTimeDesc.length()));
                    } else {
                        sb.append(dayTimeDesc.substring(5, 10));
                    }
                }
            } else {
                // A different year gives a year-qualified date with no time of day.
                sb.append(DateUtils2.formatDate(sendDate, "yyyy/MM/dd"));
            }
            return sb.toString();
        } catch (Exception ex) {
        }
        return "";
    }

    /**
     * Gives HH:mm for today, MM-dd HH:mm for other days of this year and yyyy/MM/dd with no time
     * for other years; exceptions give "".
     */
    public static String formatDateTimeShort(long dateLong) {
        try {
            StringBuilder sb = new StringBuilder();
            long now = System.currentTimeMillis();
            Date sendDate = new Date(dateLong);
            Calendar currentCalendar = Calendar.getInstance();
            Calendar targetCalendar = Calendar.getInstance();
            currentCalendar.setTime(new Date(dateLong));
            targetCalendar.setTime(new Date(now));
            if (currentCalendar.get(Calendar.YEAR) == targetCalendar.get(Calendar.YEAR)) {
                if (isSameDay(dateLong, now)) {
                    sb.append(DateUtils2.formatDate(sendDate, "HH:mm"));
                } else {
                    sb.append(DateUtils2.formatDate(sendDate, "MM-dd HH:mm"));
                }
            } else {
                sb.append(DateUtils2.formatDate(sendDate, "yyyy/MM/dd"));
            }
            return sb.toString();
        } catch (Exception ex) {
        }
        return "";
    }

    public static String formatShortYearDate(long time) {
        // Each of these fixed-pattern helpers builds a new SimpleDateFormat in the default zone on
        // every call, so no formatter instance is shared between threads. "yy" prints only the
        // last two digits of the year.
        return new SimpleDateFormat("yy-MM-dd").format(new Date(time));
    }

    public static String formatYear(long time) {
        return new SimpleDateFormat("yyyy").format(new Date(time));
    }

    public static String formatChineseDate(long time) {
        return new SimpleDateFormat("yyyy年MM月dd日").format(new Date(time));
    }

    public static String formatDateTimeMinute(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
    }

    /**
     * Returns null unless the timestamp falls on tomorrow's calendar date in the default zone. In
     * that case it returns "明天 " followed by the short weekday name for Locale.CHINA.
     */
    public static String getTomorrowLabel(long date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        if (isTomorrow(calendar)) {
            SimpleDateFormat sdf = new SimpleDateFormat("E", Locale.CHINA);
            return "明天 " + sdf.format(calendar.getTime());
        }
        return null;
    }

    /**
     * Formats the weekday with Locale.CHINESE and inserts a line break after its first character,
     * so the name stacks on two lines.
     */
    public static String formatWeekdayWrapped(long time) {
        ZoneId zone = ZoneId.systemDefault();
        java.time.ZonedDateTime zonedTime = Instant.ofEpochMilli(time).atZone(zone);
        String dateStr = zonedTime.format(java.time.format.DateTimeFormatter.ofPattern("E", java.util.Locale.CHINESE));
        return dateStr.substring(0, 1) + "\n" + dateStr.substring(1);
    }

    public static String formatFileTimestamp(long time) {
        Date date = new Date(time);
        return new SimpleDateFormat("yyyyMMdd_HHmmss").format(date);
    }

    /**
     * Always works in the fixed GMT+8 zone, whatever the device zone. The result is therefore
     * GMT+8 midnight, which is 16:00 UTC of the preceding UTC day.
     */
    public static long getDayStartMillis(long time) {
        Calendar cd = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        cd.setTimeInMillis(time);
        cd.set(Calendar.HOUR_OF_DAY, 0);
        cd.set(Calendar.MINUTE, 0);
        cd.set(Calendar.SECOND, 0);
        cd.set(Calendar.MILLISECOND, 0);
        return cd.getTimeInMillis();
    }

    public static boolean isTimeReached(long expectTime) {
        // Compares against TimeAdjustManager's clock rather than the local clock; equality counts
        // as reached, and the outcome is logged on every call.
        long now = TimeAdjustManager.getCurrentTimeInMillis();
        boolean isInTimeRange = now >= expectTime;
        if (isInTimeRange) {
            Logger2.info("chao", "isInTimeRange:" + true);
            return true;
        }
        Logger2.info("chao", "isInTimeRange:" + false);
        return false;
    }

    public static boolean isAtLeastOneDayBefore(long time1, long time2) {
        // True when time1 is at least 86,400,000 ms before time2. Exactly 24 h apart gives true,
        // one millisecond less gives false, and swapping the arguments changes the answer.
        return time2 - 24 * 3600 * 1000L >= time1;
    }

    /**
     * 判断指定时间是否在当前时间的10分钟以内
     */
    public static boolean isWithinTenMinutes(long time) {
        long now = TimeAdjustManager.getCurrentTimeInMillis();
        // Any non-positive time counts as within the window. A future time gives a negative
        // difference and also passes, and exactly 600,000 ms still passes.
        return time <= 0 || now - time <= 10 * 60 * 1000;
    }

    /**
     * 服务器时间是否在指定范围内
     */
    public static boolean isServerTimeInRange(long startTime, long endTime) {
        long now = TimeAdjustManager.getCurrentTimeInMillis();
        // Both bounds are inclusive. If startTime is after endTime, no value of now can satisfy
        // both tests, so the result is false.
        return now >= startTime && now <= endTime;
    }

    public static boolean isNightTime() {
        // 创建日期对象（这里使用当前时间）
        Date date = new Date();

        // 创建日期格式化对象，指定格式为"HH"（24小时制）
        SimpleDateFormat sdf = new SimpleDateFormat("HH");

        // 格式化日期，获取当前小时
        int currentHour = Integer.parseInt(sdf.format(date));

        // 判断当前时间是否在夜间（19:00-07:00）
        if (currentHour >= 19 || currentHour < 7) {
            // The hour comes from the default zone, so 06:59 counts as night and 07:00 does not.
            return true;
        } else {
            return false;
        }
    }

    /**
     * 两个时间戳是否在同一天
     */
    public static boolean isSameCalendarDay(long millis1, long millis2) {
        // Field-by-field counterpart of isSameDay: both Calendars use the default zone, and YEAR,
        // MONTH and DAY_OF_MONTH must all match.
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(millis1);

        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(millis2);
        return (date.get(Calendar.YEAR) == (today.get(Calendar.YEAR))
                && date.get(Calendar.MONTH) == (today.get(Calendar.MONTH))
                && date.get(Calendar.DAY_OF_MONTH) == (today.get(Calendar.DAY_OF_MONTH)));
    }


    public static boolean isSameDay(long firstMillis, long secondMillis) {
        Date d0 = new Date(firstMillis);
        Date d1 = new Date(secondMillis);
        // Both timestamps are formatted as yyyy-MM-dd in the default zone, and equal strings mean
        // the same day. Case-insensitive comparison of digit strings behaves like equals.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");

        String day0, day1;
        day0 = df.format(d0);
        day1 = df.format(d1);
        return null != day0 && null != day1 && day0.equalsIgnoreCase(day1);

    }

    public static boolean isTomorrow(Calendar date) {
        int year = date.get(Calendar.YEAR);
        int month = date.get(Calendar.MONTH);
        int day = date.get(Calendar.DAY_OF_MONTH);

        // Tomorrow is now plus one calendar day in the default zone. The input Calendar's fields
        // are read in that Calendar's own zone.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);

        return year == tomorrow.get(Calendar.YEAR) &&
                month == tomorrow.get(Calendar.MONTH) &&
                day == tomorrow.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 第一个时间戳是否为第二个时间戳的前一天
     */
    public static boolean isYesterday(long firstMillis, long secondMillis) {
        Date d0 = new Date(firstMillis);
        // Subtracts exactly 24 hours from the second timestamp and then compares day strings. If
        // the second is 00:10, the shifted value is 00:10 on the previous date, and any first
        // timestamp on that date matches.
        Date d1 = new Date(secondMillis - 24 * 3600 * 1000L);
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");

        String day0, day1;
        day0 = df.format(d0);
        day1 = df.format(d1);
        return null != day0 && null != day1 && day0.equalsIgnoreCase(day1);

    }

    /**
     * 时间戳倒计时
     *
     * @return x天、x小时或x分钟
     */
    public static String formatTimeUntil(long targetMillis) {
        // Days are whole days; hours and minutes are the remainders. Worked: 26 h 30 min gives
        // "1天", 3 h 59 min gives "3小时", and 20 s gives minutes 0, which is raised to "1分钟". A past
        // target gives non-positive parts and also ends as "1分钟".
        Duration duration = Duration.between(Instant.now(), Instant.ofEpochMilli(targetMillis));

        long days = duration.toDays();
        long hours = duration.toHours() % 24;
        long minutes = duration.toMinutes() % 60;
        Logger2.debug("tagVoteEndTime", days + "天" + hours + "小时" + minutes + "分");

        if (days > 0) {
            return days + "天";
        } else if (hours >= 1) {
            return hours + "小时";
        } else {
            if (minutes < 1) {
                minutes = 1;
            }
            return minutes + "分钟";
        }
    }

    public static String padTwoDigits(String dig) {
        // Only a string of length one gets a leading zero; "", "123" and "-5" come back unchanged.
        if (dig.length() == 1) {
            dig = "0" + dig;
        }
        return dig;
    }


    /**
     * 毫秒数转为小时
     */
    public static long millisToHours(long millis) {
        // Truncates, so 5,399,999 ms gives 1.
        return millis / (60 * 60 * 1000);
    }

    /**
     * 毫秒数转为分钟
     */
    public static long millisToMinutes(long millis) {
        return millis / (60 * 1000);
    }

    /**
     * 毫秒数转化为时分秒
     */
    public static String formatDurationClock(long millis) {
        // Worked: 3,725,000 ms is 3,725 s. The remainder steps leave 125 s into the hour, giving
        // minute 2 and second 5; total hours is 1, so the result is "01:02:05". Hours do not wrap
        // at 24, so 90,000 s gives "25:00:00".
        long seconds = millis / 1000;
        StringBuffer sb = new StringBuffer();
        // The variable named hour actually holds the seconds past the last whole hour. The % 86400
        // step cannot change it, because 86400 is a multiple of 3600.
        long hour = seconds % 86400 % 3600;
        long minute = hour / 60;
        long second = hour % 60;

        // Uses total hours, so more than 99 hours prints three or more digits; padTwoDigits pads
        // only single digits.
        String hourStr = String.valueOf(seconds / 3600);
        hourStr = padTwoDigits(hourStr);
        String minuteStr = String.valueOf(minute);
        minuteStr = padTwoDigits(minuteStr);
        String secondStr = String.valueOf(second);
        secondStr = padTwoDigits(secondStr);

        sb.append(hourStr);
        sb.append(":");
        sb.append(minuteStr);
        sb.append(":");
        sb.append(secondStr);
        return sb.toString();
    }

    /**
     * 毫秒数转化为时分秒
     */
    public static String formatDurationChinese(long millis) {
        // A unit is shown when it is non-zero or any larger unit is non-zero, and under one second
        // the result is "". Worked: 45,000 gives "45秒", 65,000 gives "01分05秒", and 3,600,000 gives
        // "01小时00分00秒".
        long seconds = millis / 1000;
        StringBuffer sb = new StringBuffer();
        long hour = seconds % 86400 % 3600;
        long minute = hour / 60;
        long second = hour % 60;

        String hourStr = String.valueOf(seconds / 3600);
        hourStr = padTwoDigits(hourStr);
        String minuteStr = String.valueOf(minute);
        minuteStr = padTwoDigits(minuteStr);
        String secondStr = String.valueOf(second);
        secondStr = padTwoDigits(secondStr);

        if (seconds / 3600 > 0) {
            sb.append(hourStr);
            sb.append("小时");
        }
        if (minute > 0 || seconds / 3600 > 0) {
            sb.append(minuteStr);
            sb.append("分");
        }
        if (second > 0 || minute > 0 || seconds / 3600 > 0) {
            sb.append(secondStr);
            sb.append("秒");
        }
        return sb.toString();
    }

    /**
     * 毫秒数转化为天时分秒
     */
    public static String formatDurationFull(long millis) {
        // Splits into whole days and the hours, minutes and seconds within the day. Worked:
        // 90,061,000 ms gives "1天01小时01分01秒". Exactly 86,400,000 gives just "1天", because a
        // non-zero day count does not force the smaller units to appear.
        long seconds = millis / 1000;
        StringBuffer sb = new StringBuffer();
        long allDays = seconds / 86400;
        long hour = seconds % 86400;
        long hours = hour / 3600;
        long minute = hour % 3600;
        long minutes = minute / 60;
        long second = minute % 60;
        String day = String.valueOf(allDays);
        String hourStr = String.valueOf(hours);
        hourStr = padTwoDigits(hourStr);
        String minuteStr = String.valueOf(minutes);
        minuteStr = padTwoDigits(minuteStr);
        String secondStr = String.valueOf(second);
        secondStr = padTwoDigits(secondStr);

        if (allDays > 0) {
            // Days are printed without padding, unlike the smaller units.
            sb.append(day);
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
        if (second > 0 || minutes > 0 || hours > 0) {
            sb.append(secondStr);
            sb.append("秒");
        }
        return sb.toString();
    }

    /**
     * 当天3分钟内：刚刚
     * 当天： HH:mm
     * 当年： MM/dd
     * 其他： yyyy/MM/dd
     */
    public static String formatSmartDate(long time) {

        // 现在日期
        Calendar now = Calendar.getInstance();
        // Compares year, month and day of now and of the input in the default zone. A timestamp
        // later today, even in the future, also passes the 180-second test and gives "刚刚".
        now.setTimeInMillis(System.currentTimeMillis());
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH) + 1;
        int day = now.get(Calendar.DATE);

        // 输入日期
        Calendar input = Calendar.getInstance();
        input.setTimeInMillis(time);
        int input_year = input.get(Calendar.YEAR);
        int input_month = input.get(Calendar.MONTH) + 1;
        int input_day = input.get(Calendar.DATE);
        // Despite the name, this is seconds; 180 of them make the three minutes in the doc.
        long fewMinute = (System.currentTimeMillis() - time) / 1000;
        input.setTimeInMillis(System.currentTimeMillis());

        if (year == input_year && month == input_month && day == input_day && fewMinute <= 180) { // within 3 minutes
            return "刚刚";
        } else if (year == input_year && month == input_month && day == input_day) { // in the day
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            Date resultdate = new Date(time);
            return sdf.format(resultdate);
        } else if (year == input_year) { // in the year
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd");
            Date resultdate = new Date(time);
            return sdf.format(resultdate);
        } else {  // other years
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
            Date resultdate = new Date(time);
            return sdf.format(resultdate);

        }
    }

    public static String formatTimeAgo(long then) {
        long now = System.currentTimeMillis();
        // Thresholds are in milliseconds, and a negative difference (a future time) gives "刚刚".
        // Worked: 90 minutes ago is past the 60-minute limit and gives "1小时前".
        long diff = now - then;
        long interval = 60 * 1000;
        if (diff < interval) return  "刚刚";
        interval = 60 * 60 * 1000;
        if (diff < interval)  return  millisToMinutes(diff) > 0? millisToMinutes(diff) + "分钟前" : "1分钟前";
        interval = 24 * 60 * 60 * 1000;
        if (diff < interval)  return  millisToHours(diff) > 0?millisToHours(diff) + "小时前" : "1小时前";
        // Dates in other years keep the full "yy-MM-dd", so they are told apart from dates in the
        // current year.
        if (!formatYear(then).equals(formatYear(now))) return  formatShortYearDate(then);
        return  formatMonthDay(then);
    }

    public static String formatUpdatedAgo(long time) {
        long now = System.currentTimeMillis();
        // Months are counted as 30 days and the cutoff is 360 days. Worked: 45 days gives "1月前更新",
        // 400 days gives the full yyyy-MM-dd HH:mm plus 更新, and a future time gives "1秒前更新".
        long diff = now - time;

        if (diff < 60 * 1000) {
            long s = diff / 1000;
            return ((s>0?s : 1) + "秒前更新");
        } else if (diff < 60 * 60 * 1000) {
            long min = diff / (60 * 1000);
            return (min + "分钟前更新");
        } else if (diff < 24 * 60 * 60 * 1000) {
            long hour = diff / (60 * 60 * 1000);
            return (hour + "小时前更新");
        } else if (diff < 30 * 24 * 60 * 60 * 1000L) {
            long day = diff / (24 * 60 * 60 * 1000);
            return (day + "天前更新");
        } else if (diff < 12 * 30 * 24 * 60 * 60 * 1000L) {
            long month = diff / (30 * 24 * 60 * 60 * 1000L);
            return (month + "月前更新");
        } else {
            return formatDateTimeMinute(time) + "更新";
        }
    }

    /**
     * 分钟，秒
     */
    public static String formatMinutesSeconds(long time) {
        // Formats the value as a time of day in the default zone with a 12-hour field. Dropping
        // the first three characters removes that hour field and leaves minutes and seconds.
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss");
        String minSec = sdf.format(time);
        return minSec.substring(3);   // 不要hh:mm:ss，只要mm:ss
    }

    /**
     * MM-dd HH:mm
     */
    public static String formatMonthDayTime(long time) {
        // SimpleDateFormat.format accepts a Number and treats it as epoch milliseconds, so the
        // long is passed directly without wrapping it in a Date.
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
        String minSec = sdf.format(time);
        return minSec;
    }

    /**
     * MM-dd HH:mm:ss
     */
    public static String formatMonthDayTimeSeconds(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss");
        String minSec = sdf.format(time);
        return minSec;
    }

    /**
     * yyyy-MM-dd HH:mm
     */
    public static String formatDateTimeMinuteValue(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(time);
    }

    /**
     * yyyy年MM月dd日 HH:mm:ss
     */
    public static String formatChineseDateTimeSeconds(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        return sdf.format(time);
    }

    /**
     * yyyy-MM-dd HH:mm:ss
     */
    public static String formatDateTimeSeconds(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(time);
    }

    /**
     * yyyy.MM.dd
     */
    public static String formatDotDate(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        return sdf.format(time);
    }

    /**
     * 明天返回"明天 星期"，否则返回"M月d日 星期"
     */
    public static String formatDayLabel(long millis) {
        // The tomorrow label wins whenever getTomorrowLabel returns one. Otherwise the result is
        // unpadded month and day plus the weekday for Locale.CHINESE.
        String tomorrowLabel = getTomorrowLabel(millis);
        if (StringUtil2.isNotBlank(tomorrowLabel)) {
            return tomorrowLabel;
        }

        ZoneId zone = ZoneId.systemDefault();
        java.time.ZonedDateTime zonedTime = Instant.ofEpochMilli(millis).atZone(zone);
        String dateStr = zonedTime.format(java.time.format.DateTimeFormatter.ofPattern("M月d日 E", java.util.Locale.CHINESE));
        return dateStr;
    }

    public static long getServerTimeMillis() {
        // timeOffset is a public mutable field. It is added to the local clock on every call, and
        // this method does not keep it in step with TimeAdjustManager.getCurrentTimeInMillis.
        return System.currentTimeMillis() + timeOffset;
    }

    public static String formatSlashDate(long time) {
        return new SimpleDateFormat("yyyy/MM/dd").format(new Date(time));
    }

    public static int getDayOfMonth2(long time) {
        Instant instant = Instant.ofEpochMilli(time);
        ZoneId zoneId = ZoneId.systemDefault();
        // Reads the day of the month in the default zone, from 1 to 31.
        LocalDate localDate = instant.atZone(zoneId).toLocalDate();

        // 获取日
        return localDate.getDayOfMonth();
    }
    /**
     * 两个 yyyy-MM-dd 日期相差的天数，解析失败返回 -1
     */
    public static Long daysBetweenDates(String date1, String date2) {
        // The difference truncates toward zero and is negative when date2 is earlier. A parse
        // failure returns -1, the same value as a true one-day-backwards difference.
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date d1 = sdf.parse(date1);
            Date d2 = sdf.parse(date2);
            long diff = d2.getTime() - d1.getTime();
            return diff / (24 * 60 * 60 * 1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return -1L;
    }
    /**
     * 今天：相对时间，今年其他日期：yyyy-MM-dd HH:mm，往年：yyyy/MM/dd
     */
    public static String formatRelativeOrDate(long date) {
        // Same-day times get minutes or hours ago. Other days this year get yyyy-MM-dd HH:mm and
        // other years yyyy/MM/dd; exceptions give "".
        try {
            StringBuilder sb = new StringBuilder();
            long now = System.currentTimeMillis();
            Date sendDate = new Date(date);
            long secondDiff = (now - date) / 1000;
            long dayStart = getDayStartMillis(now);
            String dayTimeDesc = DateUtils2.formatSlashDateTime(date);
            Calendar currentCalendar = Calendar.getInstance();
            Calendar targetCalendar = Calendar.getInstance();
            currentCalendar.setTime(new Date(date));
            targetCalendar.setTime(new Date(now));
            if (currentCalendar.get(Calendar.YEAR) == targetCalendar.get(Calendar.YEAR)) {
                if (isSameDay(date, now)) {
                    if (secondDiff <= 60) {
                        sb.append("刚刚");
                    } else if (secondDiff < 60 * 60) {
                        sb.append(secondDiff / 60);
                        sb.append("分钟前");
                    } else {
                        sb.append(secondDiff / 3600);
                        sb.append("小时前");
                    }
                } else {
                    sb.append(DateUtils2.formatDate(sendDate, "yyyy-MM-dd HH:mm"));
                }
            } else {
                sb.append(DateUtils2.formatDate(sendDate, "yyyy/MM/dd"));
            }
            return sb.toString();
        } catch (Exception e) {

        }

        return "";
    }

    public static String getDateDaysAgo(int days) {
        // Uses today in the default zone. 0 gives today, and a negative count gives a future date.
        LocalDate today = LocalDate.now();
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        return today.minusDays(days).format(formatter);
    }


    /**
     * 1分钟内：刚刚，1小时内：N分钟前，当天其他时间：HH:mm，前一天：昨天 HH:mm，
     * 当年其他日期：去掉年份的日期时间，往年：yyyy年MM月dd日 HH:mm
     */
    public static String formatSmartTimestamp(long date) {
        // Unlike the similar formatters, "刚刚" needs strictly less than 60 seconds, and same-day
        // times older than an hour show a clock time instead of an hour count.
        try {
            StringBuilder sb = new StringBuilder();
            long now = System.currentTimeMillis();
            Date sendDate = new Date(date);
            long secondDiff = (now - date) / 1000;
            long dayStart = getDayStartMillis(now);
            String dayTimeDesc = DateUtils2.formatChineseDateTimeOf(date);
            Calendar currentCalendar = Calendar.getInstance();
            Calendar targetCalendar = Calendar.getInstance();
            currentCalendar.setTime(new Date(date));
            targetCalendar.setTime(new Date(now));
            if (currentCalendar.get(Calendar.YEAR) == targetCalendar.get(Calendar.YEAR)) {
                if (isSameDay(date, now)) {
                    if (secondDiff < 60) {
                        sb.append("刚刚");
                    } else if (secondDiff < 60 * 60) {
                        sb.append(secondDiff / 60);
                        sb.append("分钟前");
                    } else {
                        // The last five characters of DateUtils2.formatChineseDateTimeOf are taken
                        // as the clock part.
                        sb.append(dayTimeDesc.substring(dayTimeDesc.length() - 5, dayTimeDesc.length()));
                    }
                } else {
                    long yesterdayStart = dayStart - 24 * 3600 * 1000L;
                    if (date >= yesterdayStart && date < dayStart) {
                        sb.append("昨天");
                        sb.append(" ").append(dayTimeDesc.substring(dayTimeDesc.length() - 5, dayTimeDesc.length()));
                    } else {
                        // There is no 30-day limit here: every older date in this year drops the
                        // first five characters of that text.
                        sb.append(dayTimeDesc.substring(5, dayTimeDesc.length()));
                    }
                }
            } else {
                sb.append(DateUtils2.formatDate(sendDate, "yyyy年MM月dd日 HH:mm"));
            }
            return sb.toString();
        } catch (Exception e) {

        }

        return "";
    }

    public static String formatMonthDay(long time) {
        return new SimpleDateFormat("MM-dd").format(new Date(time));
    }

    public static String formatMonthDayHourMinute(long time) {
        return new SimpleDateFormat("MM-dd HH:mm").format(new Date(time));
    }

    // 今天 HH:mm / 昨天 HH:mm / MM-dd HH:mm / yyyy-MM-dd
    public static String formatTodayYesterdayTime(long date) {
        // The year check comes first. On the first day of a year, a timestamp from the previous
        // evening is in a different year, so it shows yyyy-MM-dd rather than 昨天.
        try {
            StringBuilder sb = new StringBuilder();
            long now = System.currentTimeMillis();
            Calendar currentCalendar = Calendar.getInstance();
            Calendar targetCalendar = Calendar.getInstance();
            currentCalendar.setTime(new Date(date));
            targetCalendar.setTime(new Date(now));
            if (currentCalendar.get(Calendar.YEAR) == targetCalendar.get(Calendar.YEAR)) {
                if (isSameDay(date, now)) {
                    sb.append("今天 ");
                    sb.append(DateUtils2.formatMillis(date, "HH:mm"));
                } else if (isYesterday(date, now)) {
                    sb.append("昨天 ");
                    sb.append(DateUtils2.formatMillis(date, "HH:mm"));
                } else {
                    sb.append(formatMonthDayTime(date));
                }
            } else {
                sb.append(DateUtils2.formatMillis(date, "yyyy-MM-dd"));
            }
            return sb.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }
    /**
     * yyyy-MM-dd HH:mm
     */
    public static String formatDateTimeMinuteString(long date) {
        // Both branches call formatDateTimeMinuteValue, so the result is yyyy-MM-dd HH:mm in any
        // year; "" is returned only if that throws.
        String dayTimeDesc = "";
            try {
        long now = System.currentTimeMillis();
        Calendar currentCalendar = Calendar.getInstance();
        Calendar targetCalendar = Calendar.getInstance();
        currentCalendar.setTime(new Date(date));
        targetCalendar.setTime(new Date(now));
        if (currentCalendar.get(Calendar.YEAR) == targetCalendar.get(Calendar.YEAR)) {
            dayTimeDesc = TimeUtils.formatDateTimeMinuteValue(date);
        } else {
            dayTimeDesc = TimeUtils.formatDateTimeMinuteValue(date);
        }
        } catch (Exception ex) {
        ex.printStackTrace();
        }
        return "" + dayTimeDesc;
    }

    /**
     * 格式化为 yyyy/MM/dd HH:mm:ss
     */
    public static String formatSlashDateTimeSeconds(long time) {
        // A formatting exception is logged through Logger2.error and leaves the empty string as
        // the result.
        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        String formattedDate = "";
        try {
            formattedDate = dateFormat.format(new Date(time));
        } catch (Exception e) {
            Logger2.error(e);
        }
        return formattedDate;
    }
}
