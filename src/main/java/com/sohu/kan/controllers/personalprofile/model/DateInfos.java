/*
 * Supplies the year, month and day lists for the date pickers and formats or parses "yyyy.MM.dd"
 * birth dates. The static lists are built once at class load from the current date.
 * getMonthDatas(int) and getDayDatas(int, int) cut these lists short so that no date after today
 * can be picked, and day counts otherwise follow the month and leap year. Callers receive the
 * shared lists or sublist views of them, not copies.
 */
package com.sohu.kan.controllers.personalprofile.model;

import android.text.TextUtils;

import com.sohu.kan.common.view.popdialog.PopPickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 日期数据类
 */
public class DateInfos {

    /**
     * Fixed when the class loads, so the cut-offs do not move if the app stays running past
     * midnight or into a new month.
     */
    public static int mCurYear;
    public static final int mCurMonth;
    public static final int mCurDay;

    private static List<NPVData> mYearList;
    private static List<NPVData> mMonthList;
    private static List<NPVData> mDayList;

    static {
        Calendar calendar = Calendar.getInstance();
        mCurYear = calendar.get(Calendar.YEAR);
        mCurMonth = calendar.get(Calendar.MONTH) + 1;
        mCurDay = calendar.get(Calendar.DAY_OF_MONTH);

        mYearList = new ArrayList<NPVData>();
        NPVData npvData;
        // Years run from 1900 up to and including the current year, and each value carries the 年
        // suffix.
        for (int i = 1900; i <= calendar.get(Calendar.YEAR); i++) {
            npvData = new NPVData();
            npvData.key = i;
            npvData.value = i + "年";
            mYearList.add(npvData);
        }

        mMonthList = new ArrayList<NPVData>();
        for (int i = 1; i <= 12; i++) {
            npvData = new NPVData();
            npvData.key = i;
            // Months and days below 10 are zero-padded, for example 03月 and 07日.
            if (i < 10) {
                npvData.value = "0" + i + "月";
            } else {
                npvData.value = i + "月";
            }
            mMonthList.add(npvData);
        }

        mDayList = new ArrayList<NPVData>();
        for (int i = 1; i <= 31; i++) {
            npvData = new NPVData();
            npvData.key = i;
            if (i < 10) {
                npvData.value = "0" + i + "日";
            } else {
                npvData.value = i + "日";
            }
            mDayList.add(npvData);
        }
    }

    public static List<NPVData> getAllYears(int curIntYear) {
        // Builds years from 2017 to curIntYear. For 2019 that gives 2017, 2018, 2019, and any
        // curIntYear below 2017 gives an empty list. These values carry no suffix.
        int size = (curIntYear - 2017) + 1;
        List<NPVData> list = new ArrayList<NPVData>();
        NPVData yearData;
        for (int i = 0; i < size; i++) {
            yearData = new NPVData();
            yearData.key = i + 2017;
            yearData.value = String.valueOf(i + 2017);
            list.add(yearData);
        }
        return list;
    }

    public static boolean isLeapYear(int mCurYear) {
        // 2000 and 2024 are leap years, while 1900 is not, because it is divisible by 100 but not
        // 400.
        return mCurYear % 400 == 0 || (mCurYear % 4 == 0 && mCurYear % 100 != 0);
    }

    public static List<NPVData> getYearDatas() {
        return mYearList;
    }

    public static List<NPVData> getMonthDatas() {
        return mMonthList;
    }

    public static List<NPVData> getMonthDatas(int curYear) {
        if (mCurYear == curYear) {
            // In the current year only months up to the current one are offered; in May that is 01
            // to 05.
            return mMonthList.subList(0, mCurMonth);
        } else {
            return mMonthList;
        }
    }

    public static List<NPVData> getDayDatas() {
        return mDayList;
    }

    public static List<NPVData> getDayDatas(int curYear, int curMonth) {
        if (mCurYear == curYear && mCurMonth == curMonth) {
            // In the current month the list stops at today; on the 7th it holds 01 to 07.
            return mDayList.subList(0, mCurDay);
        } else {
            return getDayDatasByMonth(curYear, curMonth);
        }
    }

    private static List<NPVData> getDayDatasByMonth(int curYear, int curMonth) {
        List<NPVData> datas;
        switch (curMonth) {
            case 2:
                // February takes 29 days in a leap year and 28 otherwise, by dropping 2 or 3
                // entries from the 31.
                datas = isLeapYear(curYear) ? mDayList.subList(0, mDayList.size() - 2)
                        : mDayList.subList(0, mDayList.size() - 3);
                break;
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                datas = mDayList;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
            // Thirty-day months and any out-of-range month value get 30 days.
            default:
                datas = mDayList.subList(0, mDayList.size() - 1);
                break;
        }
        return datas;
    }

    public static class NPVData implements PopPickerDialog.NPVData<Integer> {

        private int key;
        private String value;

        @Override
        public String getValue() {
            return value;
        }

        @Override
        public Integer getKey() {
            return key;
        }
    }

    /**
     * For example, (1990, 3, 7) gives "1990.03.07".
     */
    public static String formatBirthDate(int year, int month, int day) {
        StringBuilder sb = new StringBuilder();
        sb.append(year);
        sb.append(".");
        if (month < 10) {
            sb.append("0");
        }
        sb.append(month);
        sb.append(".");
        if (day < 10) {
            sb.append("0");
        }
        sb.append(day);

        return sb.toString();
    }

    public static String formatBirthDate(int year, int month) {
        StringBuilder sb = new StringBuilder();
        sb.append(year);
        sb.append(".");
        if (month < 10) {
            sb.append("0");
        }
        sb.append(month);
        return sb.toString();
    }

    /**
     * "1990.03.07" gives {1990, 3, 7}, and "1990.03" gives {1990, 3}. A string with no dot gives
     * null, as does any non-numeric part, because the parse exception is caught.
     */
    public static int[] parseFromDateStr(String dateStr) {
        if (TextUtils.isEmpty(dateStr)) {
            return null;
        } else {
            int[] dates = null;
            try {
                String[] strs = dateStr.split("\\.");
                if (strs != null && strs.length > 1) {
                    dates = new int[strs.length];
                    for (int i = 0; i < strs.length; i++) {
                        dates[i] = Integer.parseInt(strs[i]);
                    }
                }
            } catch (Exception e) {
                dates = null;
            }
            return dates;
        }

    }
}
