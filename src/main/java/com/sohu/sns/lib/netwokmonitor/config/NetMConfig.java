/*
 * Default durations in milliseconds: one day is 86400000 and three days is 259200000.
 */
package com.sohu.sns.lib.netwokmonitor.config;

/**
 * @DESC 配置文件
 */
public class NetMConfig {
    public static long ONE_DAY_INMillS = 24 * 3600 * 1000l; // 1天
    public static long THREE_DAY_INMillS = 3 * 24 * 3600 * 1000l; // 三天
}
