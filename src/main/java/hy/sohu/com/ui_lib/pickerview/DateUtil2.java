/*
 * Builds shared lists of labelled DateItem entries once, at class load: years from 1900, months,
 * days, hours and minutes. It hands out slices of these lists to date pickers. The current date is
 * captured at the same moment, so getDaysUpToNow and getMonthsOfYear cut their lists at load time,
 * not call time. formatDate and formatYearMonth write dot-separated strings that
 * parseDotSeparatedInts turns back into int arrays.
 */
package hy.sohu.com.ui_lib.pickerview;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public abstract class DateUtil2 {
    /**
     * Picker entry in which key holds the numeric year, month, day, hour or minute, and value
     * holds the label shown.
     */
    public static class DateItem implements PickerDialog.PickerItem {
        public int key;
        public String value;

        public static void assignKey(DateItem dateItem, int key) {
            dateItem.key = key;
        }

        public static void assignValue(DateItem dateItem, String value) {
            dateItem.value = value;
        }

        @Override
        public Integer getKey() {
            return key;
        }

        public void setKey(int key) {
            this.key = key;
        }

        @Override
        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * These values are read once from Calendar at class load. The month is shifted to 1–12 and the
     * hour runs 0–23.
     */
    public static int currentYear;
    public static final int currentMonth;
    public static final int currentDay;
    public static final int currentHour;
    public static final int currentMinute;

    /**
     * These lists are filled once in the static initializer. The getters below return them or
     * subList views backed by them, so a change made through any returned list shows up for every
     * later caller.
     */
    public static List years;
    public static List months;
    public static List days;
    public static List hours;
    public static List minutes;

    private static final int YEAR_BEGIN = 1900;

    static {
        // init time
        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 makes January 1, matching the month keys.
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        currentMinute = calendar.get(Calendar.MINUTE);

        // init years
        years = new ArrayList<>();
        // The range includes the current year, so a current year of 2024 gives 125 entries, from
        // 1900 to 2024.
        for (int i = YEAR_BEGIN; i <= calendar.get(Calendar.YEAR); i++) {
            DateItem dateItem = new DateItem();
            DateItem.assignKey(dateItem, i);
            DateItem.assignValue(dateItem, i + "年");
            years.add(dateItem);
        }

        months = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            DateItem dateItem = new DateItem();
            DateItem.assignKey(dateItem, i);
            if (i < 10) {
                DateItem.assignValue(dateItem, "0" + i + "月");
            } else {
                DateItem.assignValue(dateItem, i + "月");
            }
            months.add(dateItem);
        }

        days = new ArrayList<>();
        for (int i = 1; i <= 31; i++) {
            DateItem dateItem = new DateItem();
            DateItem.assignKey(dateItem, i);
            if (i < 10) {
                DateItem.assignValue(dateItem, "0" + i + "日");
            } else {
                DateItem.assignValue(dateItem, i + "日");
            }
            days.add(dateItem);
        }

        hours = new ArrayList<>();
        // Unlike months and days, hour and minute labels are not zero-padded, so 5 becomes "5时".
        for (int i = 0; i < 24; i++) {
            DateItem dateItem = new DateItem();
            DateItem.assignKey(dateItem, i);
            DateItem.assignValue(dateItem, i + "时");
            hours.add(dateItem);
        }

        minutes = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            DateItem dateItem = new DateItem();
            DateItem.assignKey(dateItem, i);
            DateItem.assignValue(dateItem, i + "分");
            minutes.add(dateItem);
        }
    }

    public static String formatYearMonth(int year, int month) {
        StringBuilder builder = new StringBuilder();
        builder.append(year).append(".");
        if (month < 10) {
            builder.append("0");
        }
        return builder.append(month).toString();
    }

    /**
     * Month and day are padded to two digits, so (2023, 7, 5) gives "2023.07.05", which
     * parseDotSeparatedInts reads back as {2023, 7, 5}.
     */
    public static String formatDate(int year, int month, int day) {
        StringBuilder builder = new StringBuilder();
        builder.append(year).append(".");
        if (month < 10) {
            builder.append("0");
        }
        builder.append(month).append(".");
        if (day < 10) {
            builder.append("0");
        }
        return builder.append(day).toString();
    }

    /**
     * In the current month only days up to today are offered: currentDay 15 gives subList(0, 15),
     * which is days 1–15.
     */
    public static List getDaysUpToNow(int year, int month) {
        if (currentYear == year && currentMonth == month) {
            return days.subList(0, currentDay);
        } else {
            return getDaysInMonth(year, month);
        }
    }

    /**
     * Trims the 31-entry day list from the end. February drops 2 entries in a leap year (29 days)
     * and 3 otherwise (28 days), and the other months in the default branch drop 1 (30 days).
     */
    public static List getDaysInMonth(int year, int month) {
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12: {
                //31天
                return days;
            }
            case 2: {
                //二月
                if (isLeapYear(year)) {
                    //闰年
                    return days.subList(0, days.size() - 2);
                } else {
                    return days.subList(0, days.size() - 3);
                }
            }
            default: {
                //30天
                return days.subList(0, days.size() - 1);
            }
        }
    }

    /**
     * In the current year the list ends at currentMonth, so currentMonth 3 leaves January to
     * March.
     */
    public static List getMonthsOfYear(int year) {
        if (currentYear == year) {
            return months.subList(0, currentMonth);
        }
        return months;
    }

    public static List getYears() {
        return years;
    }

    /**
     * 2000 is a leap year because it divides by 400, 1900 is not because it divides by 100 but not
     * 400, and 2024 is because it divides by 4.
     */
    public static boolean isLeapYear(int year) {
        return (year % 400 == 0) || (year % 4 == 0 && year % 100 != 0);
    }

    /**
     * 解析点号分隔的int值
     */
    public static int[] parseDotSeparatedInts(String yearMonth) {
        // "2023.07" gives {2023, 7}. Null comes back for null or empty input, for a single segment
        // such as "2023", and when any segment fails to parse, because the exception is caught and
        // this stays null.
        int[] yearMonthInt = null;
        if (TextUtils.isEmpty(yearMonth)) {
            return null;
        }
        String[] split = yearMonth.split("\\.");
        try {
            if (split != null && split.length > 1) {
                int[] ints = new int[split.length];
                for (int i = 0; i < split.length; i++) {
                    ints[i] = Integer.parseInt(split[i]);
                }
                yearMonthInt = ints;
            }
        } catch (Exception e) {

        }
        return yearMonthInt;
    }
}
