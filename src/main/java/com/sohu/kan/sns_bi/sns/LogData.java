/*
 * Holds one analytics log entry, which is stored in the local log table and also used for upload.
 * Chained setters fill the event, time, page, device and network fields plus an arbitrary data
 * payload. toMessage and parse convert the entry to and from a JSON string through Utils. persist
 * saves the entry on the log-upload executor, and OpLogManager later reads it back from the same
 * store.
 */
package com.sohu.kan.sns_bi.sns;

import com.sohu.kan.bussinessmodels.database.Repo;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.sns.lib.bolts.Task;
import com.sohu.snsbridge.StringUtils;

import java.util.concurrent.Callable;

/**
 * “数据日志对象”（存数据库，上传时也用）
 */
@Deprecated
public class LogData {
    /**
     * ctime holds epoch milliseconds as decimal text: setCtime(long) writes it and
     * getTimeStampInLong parses it back.
     */
    private String ctime;
    private String event;
    private String pos;
    private String sequence;
    private String app_version;
    private String ip;
    private String network;
    private String operator;
    private Object data;

    /**
     * set序列号
     */
    public void setSequence() {
        // The sequence is plain string concatenation, so event "cover" with ctime "1234" gives
        // "cover1234". Set both fields first, or the text "null" ends up in the sequence.
        this.sequence = this.event + this.ctime;
    }

    /**
     * 获取序列号
     */
    public String getSequence() {
        return this.sequence;
    }

    public String getTimeStamp() {
        return this.ctime;
    }

    public long getTimeStampInLong() {
        // An unset or empty ctime gives 0. Non-numeric text set through setCTime throws
        // NumberFormatException here.
        return StringUtils.isEmpty(this.ctime) ? 0 : Long.parseLong(this.ctime);
    }

    public LogData setCtime(long ctime) {
        this.ctime = ctime + "";
        return this;
    }

    public LogData setCTime(String ctime) {
        this.ctime = ctime;
        return this;
    }

    public String getPos() {
        return pos;
    }

    public LogData setPos(SnsBiPages pos) {
        // Stores the enum's toString text; a null pos throws.
        this.pos = pos.toString();
        return this;
    }

    public String getEvent() {
        return event;
    }

    public LogData setEvent(String event) {
        this.event = event;
        return this;
    }

    public String getIp() {
        return ip;
    }

    public LogData setIp(String ip) {
        this.ip = ip;
        return this;
    }

    public String getNetwork() {
        return network;
    }

    public LogData setNetwork(String network) {
        this.network = network;
        return this;
    }

    public String getApp_version() {
        return app_version;
    }

    public LogData setApp_version(String app_version) {
        this.app_version = app_version;
        return this;
    }

    public LogData setOperator(String operator) {
        this.operator = operator;
        return this;
    }

    /**
     * 参数数据
     */
    public Object getData() {
        return data;
    }

    public LogData setData(Object data) {
        this.data = data;
        return this;
    }

    /**
     * 把对象转换为JSON字符串
     */
    public String toMessage() {
        return Utils.obj2Str(this);
    }

    /**
     * 把JSON字符串转换为对象
     *
     */
    public static LogData parse(String str) {
        return Utils.strToObj(str);
    }

    /**
     * 持久化日志对象
     */
    public void persist() {
        // The save runs asynchronously on Task.LOG_UPLOAD_EXECUTOR, so persist returns before the
        // record is written. The last-write time is stored after the save, and
        // OpLogManager.isToUpload measures its waiting period from that value.
        Task.call(new Callable<Object>() {

            @Override
            public Object call() throws Exception {
                Repo.getInstance().getLog().save(LogData.this);
                Repo.getInstance().getAppConfig().setLastLogWrite(System.currentTimeMillis());
                return null;
            }
        }, Task.LOG_UPLOAD_EXECUTOR);
    }
}
