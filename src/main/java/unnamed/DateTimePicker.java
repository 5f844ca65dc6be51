/*
 * Shows a five-column year, month, day, hour and minute picker limited to a range, and reports the
 * chosen minute through Callback2. The constructor truncates the start, end and selected times to
 * whole minutes. It fills the five text fields from the selection, or from the start when the
 * selection is out of range. show builds each column with buildItems, where the shape of the input
 * string picks the level. It also gives each column a change listener that rebuilds every column
 * below it and resets those fields to each new first item. The confirm button parses the five
 * fields back into numbers and a timestamp for the callback.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import hy.sohu.com.ui_lib.pickerview.DateUtil2;
import hy.sohu.com.ui_lib.pickerview.NumberPickerView;
import hy.sohu.com.ui_lib.pickerview.PickerDialog;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * 时间选择器
 */
public class DateTimePicker {
    /**
     * minuteFormatter parses the strings in buildHours and buildMinutes, and monthFormatter parses
     * the one in buildDays.
     */
    public DateTimeFormatter minuteFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    public DateTimeFormatter dayFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    public DateTimeFormatter monthFormatter = DateTimeFormatter.ofPattern("yyyy-MM");
    public DateTimeFormatter yearFormatter = DateTimeFormatter.ofPattern("yyyy");

    public Context context;
    public Callback2 callback;

    /**
     * Range bounds and the initial selection, each truncated to the minute by normalizeMillis. The
     * builders filter their options against startMillis and endMillis.
     */
    public long startMillis;
    public long endMillis;
    public long selectedMillis;

    /**
     * Holds the current selection as zero-padded text: a four-digit year and two digits for the
     * others. buildItems needs exactly this shape, and the confirm button parses these fields with
     * Integer.parseInt.
     */
    public String year = "";
    public String month = "";
    public String day = "";
    public String hour = "";
    public String minute = "";

    public DateTimePicker(Context context, long start, long end, long selected, Callback2 callback) {
        this.context = context;
        this.callback = callback;
        startMillis = normalizeMillis(start);
        endMillis = normalizeMillis(end);
        selectedMillis = normalizeMillis(selected);

        // 超出范围时显示开始时间, selectedMillis 本身保持不变
        long shownMillis = selectedMillis;
        if (selectedMillis < startMillis || selectedMillis > endMillis) {
            shownMillis = startMillis;
        }

        String timeStr = format2(shownMillis, "yyyy-MM-dd HH:mm");
        // Offsets follow the yyyy-MM-dd HH:mm layout: 0-4 year, 5-7 month, 8-10 day, 11-13 hour,
        // 14-16 minute. For example, a time of 10:30 yields hour "10" and minute "30".
        year = timeStr.substring(0, 4);
        month = timeStr.substring(5, 7);
        day = timeStr.substring(8, 10);
        hour = timeStr.substring(11, 13);
        minute = timeStr.substring(14, 16);
    }

    /**
     * 规范化到分钟精度
     */
    public final long normalizeMillis(long millis) {
        String timeStr = format2(millis, "yyyy-MM-dd HH:mm") + ":00"; // 将时间转换为分钟精度
        return LocalDateTime.parse(timeStr, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
                .atZone(ZoneId.systemDefault())
                .toInstant()
                .toEpochMilli();
    }

    public void show() {
        PickerDialog dialog = new PickerDialog(context);

        // 创建 Picker Columns
        List<PickerDialog.PickerColumn> columns = new ArrayList<>();
        PickerDialog.PickerColumn yearColumn = new PickerDialog.PickerColumn();
        PickerDialog.PickerColumn monthColumn = new PickerDialog.PickerColumn();
        PickerDialog.PickerColumn dayColumn = new PickerDialog.PickerColumn();
        PickerDialog.PickerColumn hourColumn = new PickerDialog.PickerColumn();
        PickerDialog.PickerColumn minuteColumn = new PickerDialog.PickerColumn();

        // Each lower column is built from the fields above it, so it lists only values inside the
        // range for the currently shown year, month, day or hour.
        List<DateUtil2.DateItem> yearItems = buildYears();
        List<DateUtil2.DateItem> monthItems = buildItems(year);
        List<DateUtil2.DateItem> dayItems = buildItems(year + "-" + month);
        List<DateUtil2.DateItem> hourItems = buildItems(year + "-" + month + "-" + day);
        List<DateUtil2.DateItem> minuteItems = buildItems(year + "-" + month + "-" + day + " " + hour);

        yearColumn.setItems(yearItems);
        monthColumn.setItems(monthItems);
        dayColumn.setItems(dayItems);
        hourColumn.setItems(hourItems);
        minuteColumn.setItems(minuteItems);

        // 添加滚轮滚动事件监听器
        yearColumn.setValueChangedListener((picker, newVal, val) -> onYearChanged(yearColumn, monthColumn, dayColumn, hourColumn, minuteColumn, picker, newVal, val));
        monthColumn.setValueChangedListener((picker, newVal, val) -> onMonthChanged(monthColumn, dayColumn, hourColumn, minuteColumn, picker, newVal, val));
        dayColumn.setValueChangedListener((picker, newVal, val) -> onDayChanged(dayColumn, hourColumn, minuteColumn, picker, newVal, val));
        hourColumn.setValueChangedListener((picker, newVal, val) -> onHourChanged(hourColumn, minuteColumn, picker, newVal, val));
        minuteColumn.setValueChangedListener((picker, newVal, val) -> onMinuteChanged(minuteColumn, picker, newVal, val));

        // 添加到列表中
        columns.add(yearColumn);
        columns.add(monthColumn);
        columns.add(dayColumn);
        columns.add(hourColumn);
        columns.add(minuteColumn);

        // Only the calls in this block are guarded. Failures in dialog setup, key selection or
        // show are logged with the range and selection instead of propagating. Building the item
        // lists above happens outside this block.
        try {
            dialog.setPickerColumns(columns, new PickerDialog.ButtonListener() {
                @Override
                public void OnLeftClicked() {
                    dialog.dismiss();
                }

                @Override
                public void OnRightClicked() {
                    // Reads the fields through the static accessors. They hold the last scrolled
                    // values, or the initial ones if nothing was scrolled, and are turned back
                    // into a timestamp in the system zone.
                    int year = Integer.parseInt(DateTimePicker.getYear(DateTimePicker.this));
                    int month = Integer.parseInt(DateTimePicker.getMonth(DateTimePicker.this));
                    int day = Integer.parseInt(DateTimePicker.getDay(DateTimePicker.this));
                    int hour = Integer.parseInt(DateTimePicker.getHour(DateTimePicker.this));
                    int minute = Integer.parseInt(DateTimePicker.getMinute(DateTimePicker.this));
                    long timeStamp = buildMillis(DateTimePicker.this, year, month, day, hour, minute);
                    String timeStr = formatMillis(DateTimePicker.this, timeStamp, "yyyy-MM-dd HH:mm");
                    // A null callback is tolerated; the dialog is dismissed either way.
                    if (callback != null) {
                        callback.onSelected(year, month, day, hour, minute, timeStr, timeStamp);
                    }
                    dialog.dismiss();
                }
            });
            // Dismissal is reported here rather than in the buttons, which only call dismiss.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dlg) {
                    if (callback != null) {
                        callback.onDismiss();
                    }
                }
            });
            // selectByKey matches the numeric keys set by the builders; for example, month text
            // "03" selects key 3.
            yearColumn.selectByKey(Integer.parseInt(year));
            monthColumn.selectByKey(Integer.parseInt(month));
            dayColumn.selectByKey(Integer.parseInt(day));
            hourColumn.selectByKey(Integer.parseInt(hour));
            minuteColumn.selectByKey(Integer.parseInt(minute));
            dialog.show();
        } catch (Exception ex) {
            // ❗ 输出错误信息和上下文
            Logger2.logThrowable(new Throwable(
                    "picker--start = " + startMillis +
                            ", end = " + endMillis +
                            ", select = " + selectedMillis, ex));
        }
    }

    /**
     * Chooses the level from the shape of date: yyyy lists months, yyyy-MM lists days, yyyy-MM-dd
     * lists hours and yyyy-MM-dd HH lists minutes. For example, a yyyy-MM string lists days, and
     * any other shape returns an empty list. The bounds are recomputed from the millis fields on
     * every call.
     */
    public final List<DateUtil2.DateItem> buildItems(String date) {
        LocalDateTime startTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(startMillis), ZoneId.systemDefault());
        LocalDateTime endTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(endMillis), ZoneId.systemDefault());

        if (date.matches("\\d{4}")) {
            return buildMonths(date, startTime, endTime);
        } else if (date.matches("\\d{4}-\\d{2}")) {
            return buildDays(date, startTime, endTime);
        } else if (date.matches("\\d{4}-\\d{2}-\\d{2}")) {
            return buildHours(date, startTime, endTime);
        } else if (date.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}")) {
            return buildMinutes(date, startTime, endTime);
        }

        return new ArrayList<>();
    }

    /**
     * 构建月份选项
     */
    public final List<DateUtil2.DateItem> buildMonths(String year, LocalDateTime startTime, LocalDateTime endTime) {
        List<DateUtil2.DateItem> monthList = new ArrayList<>();
        int y = Integer.parseInt(year);
        for (int i = 1; i <= 12; i++) {
            YearMonth ym = YearMonth.of(y, i);
            LocalDateTime monthStart = ym.atDay(1).atStartOfDay();
            LocalDateTime monthEnd = ym.atEndOfMonth().atTime(23, 59, 59);

            if (monthEnd.isBefore(startTime)) continue;
            if (monthStart.isAfter(endTime)) break;

            DateUtil2.DateItem item = new DateUtil2.DateItem();
            item.setKey(i);
            item.setValue(String.format("%02d月", i));
            monthList.add(item);
        }
        return monthList;
    }

    /**
     * 构建天的选项
     */
    public final List<DateUtil2.DateItem> buildDays(String monthStr, LocalDateTime startTime, LocalDateTime endTime) {
        List<DateUtil2.DateItem> dayList = new ArrayList<>();
        YearMonth ym = YearMonth.parse(monthStr, monthFormatter);
        int year = ym.getYear();
        int month = ym.getMonthValue();
        int daysInMonth = ym.lengthOfMonth();

        for (int day = 1; day <= daysInMonth; day++) {
            LocalDateTime date = LocalDateTime.of(year, month, day, 0, 0);
            if (LocalDateTime.of(year, month, day, 23, 59, 59).isBefore(startTime)) continue;
            if (date.isAfter(endTime)) break;

            DateUtil2.DateItem item = new DateUtil2.DateItem();
            item.setKey(day);
            item.setValue(String.format("%02d日", day));
            dayList.add(item);
        }
        return dayList;
    }

    /**
     * 构建小时的选项
     */
    public final List<DateUtil2.DateItem> buildHours(String dayStr, LocalDateTime startTime, LocalDateTime endTime) {
        List<DateUtil2.DateItem> hourList = new ArrayList<>();
        LocalDateTime day = LocalDateTime.parse(dayStr + " 00:00", minuteFormatter);

        for (int hour = 0; hour < 24; hour++) {
            LocalDateTime hourTime = day.withHour(hour).withMinute(0);
            if (day.withHour(hour).withMinute(59).withSecond(59).isBefore(startTime)) continue;
            if (hourTime.isAfter(endTime)) break;

            DateUtil2.DateItem item = new DateUtil2.DateItem();
            item.setKey(hour);
            item.setValue(String.format("%02d时", hour));
            hourList.add(item);
        }
        if (hourList.isEmpty()) {
            DateUtil2.DateItem item = new DateUtil2.DateItem();
            item.setKey(0);
            item.setValue(String.format("%02d时", 0));
            hourList.add(item);

            Logger2.logThrowable(new Throwable("picker--hours = " + GsonUtils.toJson(hourList)));
            Logger2.logThrowable(new Throwable(
                    "picker--start = " + startMillis +
                            ", end = " + endMillis +
                            ", select = " + selectedMillis));
        }
        return hourList;
    }

    /**
     * 构建分钟的选项
     */
    public final List<DateUtil2.DateItem> buildMinutes(String hourStr, LocalDateTime startTime, LocalDateTime endTime) {
        List<DateUtil2.DateItem> minuteList = new ArrayList<>();
        // hourStr has the yyyy-MM-dd HH shape, so :00 is appended to match minuteFormatter.
        LocalDateTime hourTime = LocalDateTime.parse(hourStr + ":00", minuteFormatter);

        for (int minute = 0; minute < 60; minute++) {
            LocalDateTime minTime = hourTime.withMinute(minute);
            if (minTime.isBefore(startTime)) continue;
            if (minTime.isAfter(endTime)) break;

            DateUtil2.DateItem item = new DateUtil2.DateItem();
            item.setKey(minute);
            item.setValue(String.format("%02d分", minute));
            minuteList.add(item);
        }
        if (minuteList.isEmpty()) {
            DateUtil2.DateItem item = new DateUtil2.DateItem();
            item.setKey(0);
            item.setValue(String.format("%02d分", 0));
            minuteList.add(item);

            Logger2.logThrowable(new Throwable("picker--minutes = " + GsonUtils.toJson(minuteList)));
            Logger2.logThrowable(new Throwable(
                    "picker--start = " + startMillis +
                            ", end = " + endMillis +
                            ", select = " + selectedMillis));
        }
        return minuteList;
    }


    /**
     * 构建年份选项
     */
    public List<DateUtil2.DateItem> buildYears() {
        List<DateUtil2.DateItem> yearList = new ArrayList<>();

        LocalDateTime startTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(startMillis), ZoneId.systemDefault());
        LocalDateTime endTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(endMillis), ZoneId.systemDefault());

        // 获取限制范围内的年份
        int startYear = startTime.getYear();
        int endYear = endTime.getYear();

        for (int i = startYear; i <= endYear; i++) {
            DateUtil2.DateItem item = new DateUtil2.DateItem();
            item.setKey(i);
            item.setValue(String.valueOf(i) + "年");
            yearList.add(item);
        }
        return yearList;
    }

    /**
     * Rebuilds month, day, hour and minute in that order, each from the fields just updated. Each
     * field is reset to its column's first item instead of keeping the previous choice. The year
     * text is the raw key, so it matches buildItems' four-digit pattern only for years 1000-9999.
     */
    public final void onYearChanged(PickerDialog.PickerColumn yearColumn, PickerDialog.PickerColumn monthColumn,
                               PickerDialog.PickerColumn dayColumn, PickerDialog.PickerColumn hourColumn,
                               PickerDialog.PickerColumn minuteColumn, NumberPickerView picker,
                               int newVal, int val) {

        year = ((DateUtil2.DateItem) yearColumn.getSelectedItem()).getKey() + "";
        List<DateUtil2.DateItem> monthItems = buildItems(year);

        monthColumn.setItems(monthItems);
        // %02d restores the two-digit form that buildItems' patterns need; for example, key 3
        // becomes "03".
        month = String.format("%02d", monthColumn.getFirstItem().getKey());

        List<DateUtil2.DateItem> dayItems = buildItems(year + "-" + month);
        dayColumn.setItems(dayItems);
        day = String.format("%02d", dayColumn.getFirstItem().getKey());

        List<DateUtil2.DateItem> hourItems = buildItems(year + "-" + month + "-" + day);
        hourColumn.setItems(hourItems);
        hour = String.format("%02d", hourColumn.getFirstItem().getKey());

        List<DateUtil2.DateItem> minuteItems = buildItems(year + "-" + month + "-" + day + " " + hour);
        minuteColumn.setItems(minuteItems);
        minute = String.format("%02d", minuteColumn.getFirstItem().getKey());
    }

    /**
     * Runs the same cascade as onYearChanged from the day column down, using the stored year.
     */
    public final void onMonthChanged(PickerDialog.PickerColumn monthColumn,
                                PickerDialog.PickerColumn dayColumn, PickerDialog.PickerColumn hourColumn,
                                PickerDialog.PickerColumn minuteColumn, NumberPickerView picker,
                                int newVal, int val) {
        month = String.format("%02d", ((DateUtil2.DateItem) monthColumn.getSelectedItem()).getKey());
        List<DateUtil2.DateItem> dayItems = buildItems(year + "-" + month);
        dayColumn.setItems(dayItems);
        day = String.format("%02d", dayColumn.getFirstItem().getKey());

        List<DateUtil2.DateItem> hourItems = buildItems(year + "-" + month + "-" + day);
        hourColumn.setItems(hourItems);
        hour = String.format("%02d", hourColumn.getFirstItem().getKey());

        List<DateUtil2.DateItem> minuteItems = buildItems(year + "-" + month + "-" + day + " " + hour);
        minuteColumn.setItems(minuteItems);
        minute = String.format("%02d", minuteColumn.getFirstItem().getKey());
    }

    /**
     * Rebuilds hours and minutes for the new day and resets both to their first items.
     */
    public final void onDayChanged(PickerDialog.PickerColumn dayColumn, PickerDialog.PickerColumn hourColumn,
                              PickerDialog.PickerColumn minuteColumn, NumberPickerView picker,
                              int newVal, int val) {
        day = String.format("%02d", ((DateUtil2.DateItem) dayColumn.getSelectedItem()).getKey());
        List<DateUtil2.DateItem> hourItems = buildItems(year + "-" + month + "-" + day);
        hourColumn.setItems(hourItems);
        hour = String.format("%02d", hourColumn.getFirstItem().getKey());

        List<DateUtil2.DateItem> minuteItems = buildItems(year + "-" + month + "-" + day + " " + hour);
        minuteColumn.setItems(minuteItems);
        minute = String.format("%02d", minuteColumn.getFirstItem().getKey());
    }

    /**
     * Only the minute column depends on the hour, so it alone is rebuilt and reset.
     */
    public final void onHourChanged(PickerDialog.PickerColumn hourColumn, PickerDialog.PickerColumn minuteColumn,
                               NumberPickerView picker, int newVal, int val) {
        hour = String.format("%02d", ((DateUtil2.DateItem) hourColumn.getSelectedItem()).getKey());
        List<DateUtil2.DateItem> minuteItems = buildItems(year + "-" + month + "-" + day + " " + hour);
        minuteColumn.setItems(minuteItems);
        minute = String.format("%02d", minuteColumn.getFirstItem().getKey());
    }

    /**
     * There is no lower column, so only the field changes.
     */
    public final void onMinuteChanged(PickerDialog.PickerColumn minuteColumn, NumberPickerView picker,
                                 int newVal, int val) {
        minute = String.format("%02d", ((DateUtil2.DateItem) minuteColumn.getSelectedItem()).getKey());
    }

    /**
     * Formats millis as local time in the system default zone, building a new formatter from
     * pattern on each call.
     */
    public final String format2(long millis, String pattern) {
        return LocalDateTime.ofInstant(
                        Instant.ofEpochMilli(millis),
                        ZoneId.systemDefault())
                .format(DateTimeFormatter.ofPattern(pattern));
    }

    /**
     * Reverses format2 at minute precision in the system zone. LocalDateTime.of throws
     * DateTimeException for an invalid field, such as day 31 in a 30-day month, and a local time
     * inside a DST gap is shifted forward by the gap's length.
     */
    public final long toMillis(int year, int month, int day, int hour, int minute) {
        return LocalDateTime.of(year, month, day, hour, minute)
                .atZone(ZoneId.systemDefault())
                .toInstant()
                .toEpochMilli();
    }

    /**
     * Receives the confirmed fields, their yyyy-MM-dd HH:mm text and epoch millis, plus a notice
     * when the dialog closes.
     */
    public interface Callback2 {
        void onSelected(int year, int month, int day, int hour, int minute, String time, long millis);

        void onDismiss();
    }

    /**
     * Static accessors used by the anonymous button listener in show.
     */
    public static String getYear(DateTimePicker picker) {
        return picker.year;
    }

    public static String getMonth(DateTimePicker picker) {
        return picker.month;
    }

    public static String getDay(DateTimePicker picker) {
        return picker.day;
    }

    public static String getHour(DateTimePicker picker) {
        return picker.hour;
    }

    public static String getMinute(DateTimePicker picker) {
        return picker.minute;
    }

    /**
     * Static wrappers that let the button listener call toMillis and format2.
     */
    public static long buildMillis(DateTimePicker picker, int year, int month, int day, int hour, int minute) {
        return picker.toMillis(year, month, day, hour, minute);
    }

    public static String formatMillis(DateTimePicker picker, long millis, String pattern) {
        return picker.format2(millis, pattern);
    }

    public static Callback2 getCallback(DateTimePicker picker) {
        return picker.callback;
    }
}
