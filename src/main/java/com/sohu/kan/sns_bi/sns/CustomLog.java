/*
 * Lazily created singleton that returns fixed log-upload settings: 40 records per upload and a
 * five-day expiry for stored logs.
 */
package com.sohu.kan.sns_bi.sns;

/**
 * 常用数据类
 */
@Deprecated
public class CustomLog {

    private static CustomLog instance;

    private CustomLog() {
    }

    public static synchronized CustomLog getInstance() {
        if (instance == null) {
            instance = new CustomLog();
        }
        return instance;
    }

    /**
     * 每次上传日志数
     */
    public int getRecordCountForOneUpload() {
        return 40;
    }

    /**
     * 过期日志删除规则
     *
     * @return 天数
     */
    public int getDaysForExpired() {
        return 5;
    }

}
