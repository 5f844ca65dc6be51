/*
 * Holds one process-wide set of traffic monitor settings: a log level, an upload interval and a
 * retention span in milliseconds, plus an Android Context. Each setter except setContext returns
 * the same instance so calls can be chained. Only build() pushes a value elsewhere: it copies the
 * log level into NetMntLogUtils. The other values are just stored for callers to read back.
 */
package com.sohu.sns.lib.netwokmonitor.config;

import android.content.Context;

import com.sohu.sns.lib.netwokmonitor.utils.NetMntLogUtils;

/**
 * @DESC 流量统计配置管理
 */
public class BiMonitorBuilder {
    /**
     * volatile makes a fully built instance visible to other threads that skip the lock in get().
     */
    private static volatile BiMonitorBuilder instance = null;
    private int level = 6;
    private long one_day_inmill = 86400000L; // 1天
    private long three_day_inmill = 259200000L; // 三天
    private Context context;

    private BiMonitorBuilder() {
    }

    /**
     * Double-checked locking: the second null check inside the lock stops two racing threads from
     * each creating an instance.
     */
    public static BiMonitorBuilder get() {
        if (instance == null) {
            synchronized (BiMonitorBuilder.class) {
                if (instance == null) instance = new BiMonitorBuilder();
            }
        }
        return instance;
    }

    public BiMonitorBuilder setLogLevel(int level) {
        this.level = level;
        return this;
    }

    public int getLogLevel() {
        return level;
    }

    /**
     * Takes milliseconds as an int, so the largest accepted interval is 2147483647 ms, about 24.8
     * days.
     */
    public BiMonitorBuilder setUploadInterval(int interval) {
        one_day_inmill = interval;
        return this;
    }

    public long getUploadInterval() {
        return one_day_inmill;
    }

    public BiMonitorBuilder setDataRetain(int dataRetain) {
        three_day_inmill = dataRetain;
        return this;
    }

    public long getDataRetain() {
        return three_day_inmill;
    }

    /**
     * A new log level takes effect only here, not in setLogLevel.
     */
    public void build() {
        NetMntLogUtils.LOG_LEVEL_MIN = level;
    }

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}
}
