/*
 * Lazily created process-wide singleton holding mutable BI settings: log level, immediate-upload
 * flag, upload interval, data retention, upload count and an Android Context. The numeric setters
 * return the instance so calls can be chained. Only build() pushes a value outward, copying the
 * log level into BiLogUtils; the other settings are read back live through their getters.
 */
package com.sohu.sns.lib.bi.config;

import android.content.Context;

import com.sohu.sns.lib.bi.utils.BiLogUtils;

public class BiConfigBuilder {

    private int level = 6;
    private boolean intimeUpload = true;
    private long one_day_inmill = 1 * 24 * 60 * 60 * 1000;//默认一天
    private long three_day_inmill = 3 * 24 * 60 * 60 * 1000;//默认的数据保留最大期限
    private int upload_count = 40; //默认每次上传的统计条数

    private Context context;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public boolean isIntimeUpload() {
        return intimeUpload;
    }

    public void setIntimeUpload(boolean intimeUpload) {
        this.intimeUpload = intimeUpload;
    }

    /**
     * volatile lets the double-checked locking in get() hand other threads a fully constructed
     * instance.
     */
    private static volatile BiConfigBuilder instance;

    private BiConfigBuilder() {}

    public static BiConfigBuilder get() {
        if(instance == null) {
            synchronized (BiConfigBuilder.class){
                if (instance == null) {
                    instance = new BiConfigBuilder();
                }
            }
        }
        return instance;
    }

    public BiConfigBuilder setLogLevel(int level) {
        this.level = level;
        return this;
    }

    public int getLogLevel() {
        return level;
    }

    public BiConfigBuilder setUploadInterval(int interval) {
        // The int is widened to long, so an interval in milliseconds can be at most about 24.8
        // days.
        this.one_day_inmill = interval ;
        return this;
    }

    public long getUploadInterval() {
        return one_day_inmill;
    }

    public BiConfigBuilder setDataRetain(int dataRetain) {
        this.three_day_inmill = dataRetain ;
        return this;
    }

    public long getDataRetain() {
        return three_day_inmill;
    }

    public BiConfigBuilder setUpLoadCount(int upLoadCount) {
        this.upload_count = upLoadCount ;
        return this;
    }

    public int getUploadCount() {
        return upload_count;
    }

    public void build() {
        // A log level set later takes effect in BiLogUtils only when build() is called again.
        BiLogUtils.LOG_LEVEL_MIN = level;
    }

}
