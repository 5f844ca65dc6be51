/*
 * Static helpers that turn millisecond timestamps and date strings into chat display text, and
 * parse strings back into times. Most methods build a new SimpleDateFormat on each call in the
 * device's default time zone and locale. convertDateStringFormat reads its input as UTC, and
 * formatTimeToUTC writes its output as GMT. Failures are printed and mapped to a fallback value:
 * -1, an empty string or the current time.
 */
package com.sohu.kan.controllers.newchat.util;

import com.sohu.kan.bussinessmodels.models.FeedModel;
import com.sohu.kan.common.utils.TimeUtility;
import com.sohu.snsbridge.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeFormatUtil {
    private static final long TIME_MINUTE = 60*1000;			//一分钟的时间毫秒数
    private static final long TIME_HOUR = 60* TIME_MINUTE;	//一小时的时间毫秒数
    private static final long TIME_DAY = 24* TIME_HOUR;		//一天的时间毫秒数
    private TimeFormatUtil(){}
    //时间戳格式化
    public static String formatTimeStamp(String format,long parseTime){
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(parseTime);
    }
    //时间字符串格式化
    public static long formatTimeStr(String format,String parseTime){
        // When the input is at least as long as the pattern, it is cut to the pattern's length and
        // " UTC" is appended, so "zzz" parses it as UTC. With "yyyy-MM-dd HH:mm", the input keeps
        // its first 16 characters. Shorter input gets no zone suffix, fails to parse and yields
        // -1.
        if(format.length() <= parseTime.length()){
            parseTime = parseTime.substring(0,format.length());
            parseTime = parseTime +" "+"UTC";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format+" "+"zzz");
        long time = -1;
        try {
            time = sdf.parse(parseTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    public static String formatTimeStrToBlack(long time) {

        // Values with fewer than 13 digits are treated as seconds and multiplied by 1000. A
        // 10-digit seconds timestamp therefore becomes milliseconds before it is passed on.
        if (String.valueOf(time).length() < 13) {
            time = time * 1000;
        }
        return FeedModel.getShowTimeNew(time);
    }

    /**
     * Compares the time with now in the default zone. The same calendar day and the same hour and
     * minute give "刚刚". The same day otherwise gives HH:mm, the same month gives MM/dd, and
     * anything else gives yy/MM/dd.
     */
    public static String formatTimeStrToNewChat(long time) {
        final Calendar calendar = Calendar.getInstance();

        int mYear = calendar.get(Calendar.YEAR);
        int mMonth = calendar.get(Calendar.MONTH) + 1;// 注意此处，月份必须加一
        int mDay = calendar.get(Calendar.DAY_OF_MONTH);
        int mHour = calendar.get(Calendar.HOUR_OF_DAY);
        int mMinute = calendar.get(Calendar.MINUTE);
        String show = "";

        // The calendar is reused only after all of the current-time fields have been read from it.
        calendar.setTimeInMillis(time);
        int dateYear = calendar.get(Calendar.YEAR);
        int dateMonth = calendar.get(Calendar.MONTH) + 1;// 注意此处，月份必须加一
        int dateDay = calendar.get(Calendar.DAY_OF_MONTH);
        int dateHour = calendar.get(Calendar.HOUR_OF_DAY);
        int dateMinute = calendar.get(Calendar.MINUTE);
        if (((mYear == dateYear) && (mMonth == dateMonth) && (mDay == dateDay))) {//今天显示具体时间

            if ((mHour == dateHour) && (mMinute == dateMinute)) {//同一分钟内
                show = "刚刚";
            } else {

                show = (new SimpleDateFormat("HH:mm")).format(calendar.getTime());
            }
        } else if ((mYear == dateYear) && (mMonth == dateMonth)) {
            show = (new SimpleDateFormat("MM/dd")).format(calendar.getTime());
        } else {
            show = (new SimpleDateFormat("yy/MM/dd")).format(calendar.getTime());
        }
        return show;
    }

    public static String formatTimeStrtoRedpacket(long time) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // Formats in the default zone, with no relation to the current date.
        return (new SimpleDateFormat("MM-dd HH:mm")).format(calendar.getTime());
    }

    /**
     * Returns an empty string when time falls on the same calendar day as sourceTime and less than
     * 5 minutes (300000 ms) after it. For example, 10:00 then 10:04 gives "". A sourceTime of -1
     * means there is no earlier time, so a label is always produced.
     */
    public static String formatTimeStrToNewChat(long sourceTime, long time) {
        Calendar calendar = Calendar.getInstance();
        String show = "";

        if (sourceTime == -1) {
            calendar.setTimeInMillis(System.currentTimeMillis());
        }else {
            calendar.setTimeInMillis(sourceTime);
        }
        int mYear = calendar.get(Calendar.YEAR);
        int mMonth = calendar.get(Calendar.MONTH) + 1;// 注意此处，月份必须加一
        int mDay = calendar.get(Calendar.DAY_OF_MONTH);

        calendar.setTimeInMillis(time);
        int dateYear = calendar.get(Calendar.YEAR);
        int dateMonth = calendar.get(Calendar.MONTH) + 1;// 注意此处，月份必须加一
        int dateDay = calendar.get(Calendar.DAY_OF_MONTH);

        if ((sourceTime == -1) || (mYear != dateYear) || (mMonth != dateMonth) || (mDay != dateDay) || (time - sourceTime >= 1000 * 60 * 5)) {//显示时间
            // Once a label is needed, it is chosen relative to today rather than to sourceTime.
            // Today gives HH:mm, the current year gives MM/dd HH:mm, and any other year gives
            // yy/MM/dd HH:mm.
            calendar.setTimeInMillis(System.currentTimeMillis());
            int mYear1 = calendar.get(Calendar.YEAR);
            int mMonth1 = calendar.get(Calendar.MONTH) + 1;// 注意此处，月份必须加一
            int mDay1 = calendar.get(Calendar.DAY_OF_MONTH);

            if ((mYear1 == dateYear) && (mMonth1 == dateMonth) && (mDay1 == dateDay)) {

                show = (new SimpleDateFormat("HH:mm")).format(time);
            } else if (mYear1 == dateYear){
                show = (new SimpleDateFormat("MM/dd HH:mm")).format(time);

            }else{
                show = (new SimpleDateFormat("yy/MM/dd HH:mm")).format(time);
            }
        }

        return show;
    }

    public static boolean inCancelMinute(long time, int minute){
        // The comparison is on absolute distance, so times before or after now both count.
        // minute*TIME_MINUTE is long arithmetic; with 2 the limit is 120000 ms.
        return (Math.abs(time - System.currentTimeMillis()) <= minute*TIME_MINUTE) ? true : false;
    }
    public static boolean isCanClean(long time, int day){
        // True once the time is at least day whole days away from now in either direction.
        // day*TIME_DAY is computed as a long, so large day counts do not overflow int.
        return (Math.abs(time - System.currentTimeMillis()) >= day*TIME_DAY) ? true : false;
    }

    public static String getTimeStampForChatOld(Long date) {
        String DATE_FILEMODIFY = "yyyy-MM-dd HH:mm:ss.SSS";
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FILEMODIFY);
        // Appends "000" to the millisecond text, giving six fractional digits. The Long parameter
        // is unboxed, so passing null throws NullPointerException.
        return sdf.format(new Date(date)) + "000";
    }

    /**
     * Drops the last three characters before a strict parse, which reverses the "000" suffix added
     * by getTimeStampForChatOld. Empty input or a parse failure returns TimeUtility.getNow().
     */
    public static Date getDefaultFormatter(String messageTime) {
        if (StringUtils.isNotEmpty(messageTime)) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd"
                    + " HH:mm:ss.SSS");
            simpleDateFormat.setLenient(false);
            try {
                return simpleDateFormat.parse(messageTime.substring(0
                        , messageTime.length() - 3));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return TimeUtility.getNow();
    }

    /* 时间格式转化 */
    public static String convertDateStringFormat(String strDate, String oriFormat, String desFormat){
        String strDecryptDate = "";
        try
        {
            // The input is parsed as UTC and then formatted in the device's default zone with
            // Locale.CHINA. Any exception leaves the result as an empty string.
            SimpleDateFormat sdfUTC = new SimpleDateFormat(oriFormat);
            sdfUTC.setTimeZone(TimeZone.getTimeZone("UTC"));
            SimpleDateFormat sdfGMT = new SimpleDateFormat(desFormat.trim(), Locale.CHINA);
            strDecryptDate = sdfGMT.format(sdfUTC.parse(strDate));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return strDecryptDate;
    }

    //月日  时:分
    public static String formatTimeStrtoTransationMMDDHHmm(String time) {
        String desFormat = "MM月dd日  HH:mm";
        return convertDateStringFormat(time, "yyyy-MM-dd HH:mm:ss", desFormat);
    }

    //年月
    public static String formatTimeStrtoTransationYYMM(String time) {
        String desFormat = "yyyy年MM月";
        return convertDateStringFormat(time, "yyyy-MM-dd HH:mm:ss", desFormat);
    }

    //年-月-日 时:分:秒
    public static String formatTimeStrtoTransationYYMMDDHHMMSS(String time) {

        String desFormat = "yyyy-MM-dd HH:mm:ss";
        // The source and target patterns are the same, so the only change is the shift from UTC to
        // local time.
        return convertDateStringFormat(time, "yyyy-MM-dd HH:mm:ss", desFormat);
    }

    // UTC时间转成本地时间
    public static String formatTimeToLocal(String time) {

        String oriTime = "yyyy-MM-dd HH:mm:ss";
        String desFormat = "yyyy-MM-dd HH:mm";
        // The input is read as UTC and written in local time, and the seconds are dropped.
        return convertDateStringFormat(time, oriTime, desFormat);
    }

    // 本地时间转成UTC时间
    public static String formatTimeToUTC(String time) {

        // The input is parsed in the default zone and formatted in GMT. The six S letters print
        // the millisecond count zero-padded to six digits, so an input with no seconds ends in
        // ":00.000000". A parse failure returns an empty string.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSSSS");
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        String strDecryptDate = "";
        try
        {
            strDecryptDate = sdf.format(s.parse(time));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return strDecryptDate;
    }

}
