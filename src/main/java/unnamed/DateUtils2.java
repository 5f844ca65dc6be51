/*
 * Formats epoch milliseconds and Date values as text using SimpleDateFormat patterns, parses two
 * patterns back to milliseconds, and builds duration and chat-timestamp labels. Every method
 * creates a new SimpleDateFormat per call, so no formatter object is shared between calls. The
 * pattern strings in the public static fields are the shared state, and changing one changes every
 * method that reads it. Formatting uses the default time zone and, unless a locale is passed, the
 * default locale. The parse methods return -1 instead of throwing when the text does not match.
 */
package unnamed;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

public abstract class DateUtils2 {
    /**
     * These fields are public and non-final, so any reassignment affects all later calls that read
     * them.
     */
    public static String formatYmd = "yyyy-MM-dd";
    public static String formatYmdDot = "yyyy.MM.dd";
    public static String formatFull = "yyyy-MM-dd kk:mm:ss.SSS";
    public static String formatSlash = "yyyy/MM/dd HH:mm";
    public static String formatChineseDate = "yyyy年MM月dd日";
    public static String formatChineseDateTime = "yyyy年MM月dd日 HH:mm";

    public static String formatMinuteSecond(int minutes, int seconds) {
        return String.format("%02d:%02d", minutes, seconds);
    }

    public static String formatChineseDateOf(Date date) {
        return formatDate(date, formatChineseDate);
    }

    public static String formatMillis(long timeMillis, String formatString) {
        SimpleDateFormat format1 = new SimpleDateFormat(formatString);
        return format1.format(timeMillis);
    }

    public static String formatDate(Date date, String formatString) {
        SimpleDateFormat format = new SimpleDateFormat(formatString);
        return format.format(date);
    }

    public static String formatDotDate(long timeMillis) {
        return formatMillis(timeMillis, formatYmdDot);
    }

    public static long parseFullDate(String timeString) {
        DateFormat format1 = new SimpleDateFormat(formatFull);
        try {
            // DateFormat.parse(String) needs only a leading match, so text after a valid date is
            // ignored rather than rejected.
            return format1.parse(timeString).getTime();
        } catch (ParseException e) {
        }
        return -1L;
    }

    public static String formatDay(long timeMillis) {
        return formatMillis(timeMillis, formatYmd);
    }

    public static String formatSlashDateTime(long timeMillis) {
        return formatMillis(timeMillis, formatSlash);
    }

    public static String formatChineseDateTimeOf(long timeMillis) {
        return formatMillis(timeMillis, formatChineseDateTime);
    }

    public static String formatShortDateTime(String timeInMillis) {
        // Long.parseLong throws NumberFormatException for non-numeric text, and nothing here
        // catches it.
        Date date = new Date(Long.parseLong(timeInMillis));
        //设置输出格式
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd HH:mm", Locale.ENGLISH);
        return sdf.format(date);
    }

    public static long parseYearMonth(String timeString) {
        DateFormat format1 = new SimpleDateFormat("yyyy.MM");
        try {
            return format1.parse(timeString).getTime();
        } catch (ParseException e) {
        }
        return -1L;
    }


    /**
     * 根据给与的时间长度格式化
     */
    public static String formatDuration(int duration) {
        // Zero and negative durations both give "00:00".
        if (duration <= 0)
            return "00:00";
        int totalSeconds = duration;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        // For example, 3725 gives 1 hour, 2 minutes and 5 seconds, printed as "01:02:05", while
        // 125 prints as "02:05". Hours are not wrapped, so 100 hours prints three digits.
        int hours = totalSeconds / 60 / 60;

        StringBuilder recyclableBuilder = new StringBuilder();
        Formatter formatter = new Formatter(recyclableBuilder, Locale.getDefault());

        if (hours != 0) {
            return formatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return formatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    public static String formatChatTime(long msgTime, long prevMsgTime, long now_time) {
        Calendar calendar = Calendar.getInstance();
        // A prevMsgTime of -1 means there is no previous message, and msgTime is read in its place
        // for the date fields.
        calendar.setTimeInMillis(prevMsgTime == -1 ? msgTime : prevMsgTime);
        int prev_year = calendar.get(Calendar.YEAR);
        int prev_month = calendar.get(Calendar.MONTH) + 1;
        int prev_day = calendar.get(Calendar.DAY_OF_MONTH);

        calendar.setTimeInMillis(now_time);
        int now_year = calendar.get(Calendar.YEAR);
        int now_month = calendar.get(Calendar.MONTH) + 1;
        int now_day = calendar.get(Calendar.DAY_OF_MONTH);

        // Returns an empty label only when a previous message exists, it falls on today's calendar
        // day, and now_time is under five minutes after it. For example, a previous message at
        // 10:00 with now at 10:03 on the same day gives "". The gap is measured from now_time, not
        // from msgTime.
        if (!(prevMsgTime == -1 || prev_year != now_year || prev_month != now_month || prev_day != now_day || now_time - prevMsgTime >= 5 * 60 * 1000)) {
            return "";
        }
        calendar.setTimeInMillis(msgTime);
        int msg_year = calendar.get(Calendar.YEAR);
        int msg_month = calendar.get(Calendar.MONTH) + 1;
        int msg_day = calendar.get(Calendar.DAY_OF_MONTH);
        // The label depends on how far msgTime is from today. A different year gives year, date
        // and time; another day this year gives month/day and time; today gives the time only.
        if (msg_year != now_year || msg_month != now_month || msg_day != now_day) {
            if (msg_year != now_year) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                return sdf.format(msgTime);
            } else {
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd HH:mm");
                return sdf.format(msgTime);
            }
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            return sdf.format(msgTime);
        }
    }

    public static String formatDotDateTime(String timeMillis) {
        Date date = new Date(Long.parseLong(timeMillis));
        //设置输出格式
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.ENGLISH);
        return sdf.format(date);
    }

    public static String formatMillisDateTime(Long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(time));
    }

    public static boolean isWithinMinutes(long time, int minutes) {
        // Uses the absolute difference, so future times count too.
        long millis = Math.abs(time - System.currentTimeMillis());
        // The multiply is done in long arithmetic, so 5 minutes allows up to 300000 ms inclusive.
        return millis <= minutes * 60000L;
    }
}
