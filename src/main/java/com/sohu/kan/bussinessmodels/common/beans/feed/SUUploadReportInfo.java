/*
 * Holds metadata about an uploaded video as strings, including resolution, aspect ratio, container
 * format, video and audio codecs, device and app versions, duration and rotation. It also holds a
 * local feed id and a sending flag. getSUUploadReport turns this metadata into the upload SDK's
 * SUUploadReport. The plain getters and setters are the only other way to read or fill the values.
 */
package com.sohu.kan.bussinessmodels.common.beans.feed;

import com.sohu.uploadsdk.model.SUUploadReport;

import java.io.Serializable;

public class SUUploadReportInfo implements Serializable {

    private String vid;//id
    private String resolution;//分辨率
    private String whRatio;//长宽比
    private String sealedFormat;//封装格式
    private String videoCode;//视频编码方式
    private String audioCode;//音频编码格式
    private String phoneModel;//手机型号
    private String appVersion;//app版本号
    private String sysVersion;//系统版本号
    private String length;//视频时长
    private String rotate;//旋转角度
    /**
     * Ties the report to a local feed entry; it is kept here only and is not copied into
     * SUUploadReport.
     */
    private String localId;//tweet feed id

    /**
     * Sending state kept with the report; it starts false and is changed only through
     * setIsSending.
     */
    private boolean mIsSending = false;

    /**
     * Builds a new report on each call and copies all eleven metadata fields from vid through
     * rotate. Fields that were never set are passed as null. localId and the sending flag are left
     * out.
     */
    public SUUploadReport getSUUploadReport() {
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

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getWhRatio() {
        return whRatio;
    }

    public void setWhRatio(String whRatio) {
        this.whRatio = whRatio;
    }

    public String getSealedFormat() {
        return sealedFormat;
    }

    public void setSealedFormat(String sealedFormat) {
        this.sealedFormat = sealedFormat;
    }

    public String getVideoCode() {
        return videoCode;
    }

    public void setVideoCode(String videoCode) {
        this.videoCode = videoCode;
    }

    public String getAudioCode() {
        return audioCode;
    }

    public void setAudioCode(String audioCode) {
        this.audioCode = audioCode;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getSysVersion() {
        return sysVersion;
    }

    public void setSysVersion(String sysVersion) {
        this.sysVersion = sysVersion;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getRotate() {
        return rotate;
    }

    public void setRotate(String rotate) {
        this.rotate = rotate;
    }

    public String getLocalId() {
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public void setIsSending(boolean isSending) {
        this.mIsSending = isSending;
    }

    public boolean getIsSending() {
        return mIsSending;
    }
}
