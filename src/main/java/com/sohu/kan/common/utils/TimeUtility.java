/*
 * Static helpers that convert durations to milliseconds, compare elapsed milliseconds against
 * minute, hour and day thresholds, and classify or format epoch timestamps by calendar day. The
 * day checks format dates with SimpleDateFormat in the device's default time zone.
 * getZeroTimeOfDay always works in a fixed GMT+8 zone, so when the device is set elsewhere the two
 * can disagree about which day a timestamp falls on. Every method is stateless apart from logging
 * under TAG.
 */
package com.sohu.kan.common.utils;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * desc: 与时间相关的方法
 */
public class TimeUtility {
    private final static String TAG = TimeUtility.class.getSimpleName();

    /**
     * TimeUnit.convert saturates instead of overflowing, so a huge hour count yields
     * Long.MAX_VALUE. For example, 2 hours gives 7,200,000.
     */
    public static long getHourInMilliSeconds(long hour) {
        return TimeUnit.MILLISECONDS.convert(hour, TimeUnit.HOURS);
    }

    public static long getDayInMilliSeconds(long day) {
        return TimeUnit.MILLISECONDS.convert(day, TimeUnit.DAYS);
    }

    public static long getMinuteInMilliSeconds(long minute) {
        return TimeUnit.MILLISECONDS.convert(minute, TimeUnit.MINUTES);
    }

    public static long converToMillilSeconcds(long sourceDuration, TimeUnit sourceUnit) {
        return TimeUnit.MILLISECONDS.convert(sourceDuration, sourceUnit);
    }

    /**
     * The comparison is strict. With xMinute 5 the threshold is 300,000, so exactly 300,000 ms is
     * not larger, and the Shooter variant, being its plain negation, returns true for it. The hour
     * and day pairs below follow the same boundary rule.
     */
    public static boolean isLargerThanXMinute(long xMinute, long millisecond) {
        long temp = TimeUnit.MILLISECONDS.convert(xMinute, TimeUnit.MINUTES);
        return (millisecond > temp);
    }

    public static boolean isShooterThanXMinute(long xMinute, long millisecond) {
        return !isLargerThanXMinute(xMinute, millisecond);
    }

    public static boolean isLargerThanXHour(long xHour, long millisecond) {
        long temp = TimeUnit.MILLISECONDS.convert(xHour, TimeUnit.HOURS);
        return (millisecond > temp);
    }

    public static boolean isShooterThanXHour(long xHour, long millisecond) {
        return !isLargerThanXHour(xHour, millisecond);
    }

    public static boolean isLargerThanXDay(long xDay, long millisecond) {
        long temp = TimeUnit.MILLISECONDS.convert(xDay, TimeUnit.DAYS);
        return (millisecond > temp);
    }

    public static boolean isShooterThanXDay(long xDay, long millisecond) {
        return !isLargerThanXDay(xDay, millisecond);
    }

    /**
     * @param oneTime   如2013-11-30 06:09:11
     * @param anotherTime  如2013-11-30 06:09:11
     * @return oneTime和anotherTime是否只有millisecond，micro不一样
     */
    public static boolean equalsSeconds(String oneTime, String anotherTime) {
        // Stays false when either string is null or empty; any exception is printed and also gives
        // false.
        boolean equalsSeconds = false;
        try {
            if (!OpStringUtils.isAnyNullOrEmpty(oneTime, anotherTime)) {
                // Keeping only the text before the first dot drops fractional seconds, so
                // 06:09:11.123 and 06:09:11.9 compare equal. Strings without a dot are compared
                // whole.
                oneTime = oneTime.split("\\.")[0];
                anotherTime = anotherTime.split("\\.")[0];
                equalsSeconds = OpStringUtils.equals(oneTime, anotherTime);
            }
        }catch(Exception e)
        {
            e.printStackTrace();
        }
        return equalsSeconds;
    }
    /**
     * @return 当前时间
     */
    public static Date getNow(){
        return new Date();
    }

    /**
     * @param time
     * @param currentTimeMills
     * @return time和now是否都属于今天
     */
    public static boolean isToday(long time,long currentTimeMills) {
        Log.d(TAG , "--isToday---");
        Date dt=new Date(time);
        Date nw=new Date(currentTimeMills);
        // A new formatter is made on each call and uses the default time zone. Only year, month
        // and day are compared, so 00:01 and 23:59 of the same local date both count as today.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String timeStr=sdf.format(dt);
        String nowStr=sdf.format(nw);
        Log.i(TAG, "timeStr = " + timeStr + " ,nowStr = " + nowStr);
        if(timeStr!=null&&nowStr!=null&&timeStr.equalsIgnoreCase(nowStr))
        {
            return true;
        }else{
            return false;
        }
    }

    /**
     * @param time
     * @param currentTimeMills
     * @return time是否属于currentTimeMills的前一天
     */
    public static boolean isYesterday(long time,long currentTimeMills) {
        Log.d(TAG,"--isYesterday---");
        Date dt=new Date(time);
        // Subtracts exactly 24 hours and then compares calendar dates, so time matches if it falls
        // on the local date of that earlier moment.
        Date tmr=new Date(currentTimeMills - ONE_Day_INMills);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String timeStr=sdf.format(dt);
        String tmrStr=sdf.format(tmr);
        Log.i(TAG,"timeStr = "+timeStr+" ,tmrStr = "+tmrStr);
        if(timeStr!=null&&tmrStr!=null&&timeStr.equalsIgnoreCase(tmrStr))
        {
            return true;
        }else{
            return false;
        }
    }


    /**
     * 一天的毫秒数
     */
    public static final long ONE_Day_INMills  = 86400000;
    /**
     * @param time
     * @param currentTimeMills
     * @return time是否比currentTimeMills早至少一天
     */
    public static boolean isBeforeYesterday(long time,long currentTimeMills) {
        Log.d(TAG,"--isBeforeYesterday---");
        // Pure arithmetic, not calendar days. With currentTimeMills 100,000,000 the cutoff is
        // 13,600,000, and any time at or before it is true, so a time 25 hours earlier is true and
        // one 23 hours earlier is false whatever their dates.
        long currMills=(currentTimeMills - ONE_Day_INMills) ;
        return  (currMills>=time);
    }

    /**
     * 返回以下格式的时间 20140512_210618
     * @param time
     * @return
     */
    public static String getYYYYMMDD_HHmmss(long time){
        Log.d(TAG, "YYYYMMDD_HHmmss");
        Date dt=new Date(time);
        // HH is the 24-hour field and the default time zone applies, giving for example
        // 20140512_210618 for 9:06:18 pm.
        SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMdd_HHmmss");
        return sdf.format(dt);
    }

    /**
     * 获取该日零点的时间戳
     * @param now
     * @return
     */
    public static long getZeroTimeOfDay(long now) {
        // The zone is fixed at GMT+8, not the device's own. For now = 0, which is 08:00 on
        // 1970-01-01 there, the result is that day's midnight, -28,800,000.
        TimeZone curTimeZone = TimeZone.getTimeZone("GMT+8");
        Calendar calendar = Calendar.getInstance(curTimeZone);
        calendar.setTimeInMillis(now);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
