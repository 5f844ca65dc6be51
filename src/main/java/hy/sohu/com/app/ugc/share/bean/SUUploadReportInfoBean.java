/*
 * Serializable holder for a video upload's report fields, plus a local id and a sending flag.
 * Callers set fields one by one through the setters. getSUUploadReport then copies the eleven
 * media fields into a new SUUploadReport. localId and mIsSending stay only in this bean and are
 * never copied into the report.
 */
package hy.sohu.com.app.ugc.share.bean;

import com.sohu.uploadsdk.model.SUUploadReport;

import java.io.Serializable;

public class SUUploadReportInfoBean implements Serializable {
    private String vid;
    private String resolution;
    private String whRatio;
    private String sealedFormat;
    private String videoCode;
    private String audioCode;
    private String phoneModel;
    private String appVersion;
    private String sysVersion;
    /**
     * Kept as a String like every other field here, so it is not checked as a number.
     */
    private String length;
    private String rotate;
    /**
     * Read and written only through getIsSending and setIsSending. The report does not include it.
     */
    private boolean mIsSending;
    /**
     * Links this record to a local item. The report does not include it.
     */
    private String localId;

    public String getAppVersion() {
        return appVersion;
    }

    public String getAudioCode() {
        return audioCode;
    }

    public boolean getIsSending() {
        return mIsSending;
    }

    public String getLength() {
        return length;
    }

    public String getLocalId() {
        return localId;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public String getResolution() {
        return resolution;
    }

    public String getRotate() {
        return rotate;
    }

    /**
     * Creates a new report on each call, so later setter calls do not change reports already
     * built. Every field is passed as it is, nulls included.
     */
    public SUUploadReport getSUUploadReport(){
        SUUploadReport report = new SUUploadReport();
        report.setVid(vid);
        report.setResolution(resolution);
        report.setWhRatio(whRatio);
        report.setSealedFormat(sealedFormat);
        report.setVideoCode(videoCode);
        report.setAudioCode(audioCode);
        report.setPhoneModel(phoneModel);
        report.setAppVersion(appVersion);
        report.setSysVersion(sysVersion);
        report.setLength(length);
        report.setRotate(rotate);
        return report;
    }

    public String getSealedFormat() {
        return sealedFormat;
    }

    public String getSysVersion() {
        return sysVersion;
    }

    public String getVid() {
        return vid;
    }

    public String getVideoCode() {
        return videoCode;
    }

    public String getWhRatio() {
        return whRatio;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setAudioCode(String audioCode) {
        this.audioCode = audioCode;
    }

    public void setIsSending(boolean isSending) {
        mIsSending = isSending;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setRotate(String rotate) {
        this.rotate = rotate;
    }

    public void setSealedFormat(String sealedFormat) {
        this.sealedFormat = sealedFormat;
    }

    public void setSysVersion(String sysVersion) {
        this.sysVersion = sysVersion;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setVideoCode(String videoCode) {
        this.videoCode = videoCode;
    }

    public void setWhRatio(String whRatio) {
        this.whRatio = whRatio;
    }


}
