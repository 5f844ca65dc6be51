/*
 * Mutable static defaults: one and three days in milliseconds, and a per-upload record count.
 */
package com.sohu.sns.lib.bi.config;

public class BiConfig {

    public static long ONE_DAY_INMillS = 1 * 24 * 60 * 60 * 1000;//一天
    public static long THREE_DAY_INMillS = 3 * 24 * 60 * 60 * 1000;//缓存一下最大期限
    public static  int UPLOAD_COUNT=40;    //每次上传的BI的条数

}
