/*
 * Serializable record of one upload event: sixteen fields mixing text, long and int values, each
 * reached through a plain getter and setter with no checks. Unset strings read as null and unset
 * numbers as 0, so a reader cannot tell an unset count from a real zero. Because it implements
 * Serializable, it can be written whole with Java object streams or passed wherever a Serializable
 * is required.
 */
package com.sohu.uploadsdk.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class structure; adding,
 * removing or retyping a field makes instances serialized before the change fail to deserialize.
 */
public class UploadPingbackInfo implements Serializable {
    private String logtime;
    private String type;
    private String title;
    private String vto;
    private String version;
    private String passport;
    private String uploadmsg;
    private String step;
    private String curUrl;
    /**
     * Kept as a long, unlike the String vid in SUUploadReport, so values have to be converted when
     * moving between the two.
     */
    private long vid;
    private long filesize;
    private long uploadOnlyPeriod;
    private int code;
    private int partno;
    /**
     * Stored as given; nothing limits it to the range 0 to 100.
     */
    private int percent;
    private int httpStatus;

    public int getCode() {
        return code;
    }

    public String getCurUrl() {
        return curUrl;
    }

    public long getFilesize() {
        return filesize;
    }

    public int getHttpStatus() {
        return httpStatus;
    }

    public String getLogtime() {
        return logtime;
    }

    public int getPartno() {
        return partno;
    }

    public String getPassport() {
        return passport;
    }

    public int getPercent() {
        return percent;
    }

    public String getStep() {
        return step;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public long getUploadOnlyPeriod() {
        return uploadOnlyPeriod;
    }

    public String getUploadmsg() {
        return uploadmsg;
    }

    public String getVersion() {
        return version;
    }

    public long getVid() {
        return vid;
    }

    public String getVto() {
        return vto;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCurUrl(String curUrl) {
        this.curUrl = curUrl;
    }

    public void setFilesize(long filesize) {
        this.filesize = filesize;
    }

    public void setHttpStatus(int httpStatus) {
        this.httpStatus = httpStatus;
    }

    public void setLogtime(String logtime) {
        this.logtime = logtime;
    }

    public void setPartno(int partno) {
        this.partno = partno;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUploadOnlyPeriod(long uploadOnlyPeriod) {
        this.uploadOnlyPeriod = uploadOnlyPeriod;
    }

    public void setUploadmsg(String uploadmsg) {
        this.uploadmsg = uploadmsg;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVid(long vid) {
        this.vid = vid;
    }

    public void setVto(String vto) {
        this.vto = vto;
    }
}
