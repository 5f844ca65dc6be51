/*
 * Formats millisecond timestamps for display. It picks DateHelper's same-year or other-year
 * pattern by comparing the timestamp's calendar year with the current year. It can also wrap the
 * result in string-resource templates for tomorrow, today, yesterday or a year. formatRelativeTime
 * builds on formatSmartTime, which picks formatTime or formatDate through isSameYear.
 */
package unnamed;

import android.content.Context;
import android.text.format.DateUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化工具类
 */
public abstract class DateFormatUtils {
    /**
     * 格式化时间,并按需套用前缀格式
     */
    public static String formatRelativeTime(Context context, long time, boolean isTomorrowNeeded, boolean isTodayNeeded, boolean isYesterdayNeeded) {
        String dateTime = formatSmartTime(time); // 格式化时间
        // The tomorrow template is applied first, and the today or yesterday template then wraps
        // that result, so two flags nest two templates; today takes precedence over yesterday when
        // both are set.
        if (isTomorrowNeeded) {
            dateTime = String.format(context.getString(R.string.format_tomorrow), dateTime);
        }
        if (isTodayNeeded) {
            dateTime = String.format(context.getString(R.string.format_today), dateTime);
        } else if (isYesterdayNeeded) {
            dateTime = String.format(context.getString(R.string.format_yesterday), dateTime);
        }
        return dateTime;
    }

    public static String formatTime(long time) {
        return formatTime(time, Locale.getDefault());
    }

    public static String formatTime(long time, Locale locale) {
        return DateHelper.getSameYearFormat(locale).format(new Date(time));
    }

    public static String formatSmartTime(long time) {
        // For example, a timestamp in the current year gets the same-year pattern, and a timestamp
        // from any other year gets the other-year pattern.
        if (isSameYear(time)) { // 是否同年
            return formatTime(time);
        } else {
            return formatDate(time);
        }
    }

    public static String formatYear(Context context, int year) {
        int currentyear = DateHelper.getCurrentCalendar().get(Calendar.YEAR);
        // Only the year number is compared, and the chosen template receives that year as its
        // argument.
        if (currentyear == year) {
            return String.format(context.getString(R.string.format_this_year), year);
        } else {
            return String.format(context.getString(R.string.format_other_year), year);
        }
    }

    public static String formatDateTime(long time) {
        // FORMAT_SHOW_YEAR | FORMAT_NO_MONTH_DAY | FORMAT_UTC
        return DateUtils.formatDateTime(null, time, 8228);
    }

    public static String formatDate(long time) {
        return formatDate(time, Locale.getDefault());
    }

    public static String formatDate(long time, Locale locale) {
        return DateHelper.getOtherYearFormat(locale).format(new Date(time));
    }

    public static boolean isSameYear(long time) {
        Calendar currentCalendar = DateHelper.getCurrentCalendar();
        Calendar targetCalendar = DateHelper.newCalendar();
        targetCalendar.setTimeInMillis(time);
        // Both calendars come from DateHelper and only their YEAR fields are compared, so month
        // and day play no part.
        return currentCalendar.get(Calendar.YEAR) == targetCalendar.get(Calendar.YEAR);
    }
}
