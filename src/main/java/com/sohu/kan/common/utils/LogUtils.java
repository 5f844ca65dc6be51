package com.sohu.kan.common.utils;

import android.util.Log;

import com.sohu.kan.SnsConfig;

/**
 * 日志工具：低于当前环境日志级别（SnsConfig.getLogLevel）的日志不输出
 */
public class LogUtils {

    private static boolean isLoggable(int level) {
        return level >= SnsConfig.getLogLevel();
    }

    public static void d(String tag, Object msg) {
        if (isLoggable(Log.DEBUG)) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, Object msg) {
        if (isLoggable(Log.INFO)) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, Object msg) {
        if (isLoggable(Log.WARN)) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, Object msg, Throwable tr) {
        if (isLoggable(Log.WARN)) {
            Log.w(tag, String.valueOf(msg), tr);
        }
    }

    public static void e(String tag, Object msg) {
        if (isLoggable(Log.ERROR)) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, Object msg, Throwable tr) {
        if (isLoggable(Log.ERROR)) {
            Log.e(tag, String.valueOf(msg), tr);
        }
    }

    /**
     * 打点计时：输出 msg、extra 与当前时间（毫秒）
     *
     * @param level android.util.Log 的级别
     */
    public static void time(String msg, Object extra, int level) {
        if (isLoggable(level)) {
            Log.println(level, "time", msg + " " + extra + " " + System.currentTimeMillis());
        }
    }

    /** 关系（关注/取消关注）相关日志 */
    public static void userRelation(String msg) {
        d("userRelation", msg);
    }

    /** 新消息相关日志 */
    public static void newMessage(String msg) {
        d("newMessage", msg);
    }

    /** 数据库相关日志 */
    public static void database(String msg) {
        d("database", msg);
    }

    /** 私信相关日志 */
    public static void chat(String msg) {
        d("chat", msg);
    }
}
