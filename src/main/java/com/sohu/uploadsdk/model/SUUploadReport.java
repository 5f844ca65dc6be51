/*
 * Plain holder for eleven descriptive values about an uploaded video and the device that sent it,
 * each kept as a String with a getter and setter. Nothing is checked or converted: every field
 * starts as null, and a setter stores whatever it is given, including null or empty text. Callers
 * fill it field by field and read it back later, so any field never set reads as null.
 */
package com.sohu.uploadsdk.model;

public class SUUploadReport {
    private String phoneModel;
    private String resolution;
    /**
     * Held as text rather than a number, so its unit and format are whatever the caller wrote.
     */
    private String length;
    private String rotate;
    private String whRatio;
    private String videoCode;
    private String audioCode;
    private String sealedFormat;
    private String sysVersion;
    private String appVersion;
    /**
     * A String here, while UploadPingbackInfo keeps its vid as a long.
     */
    private String vid;

    public String  getAppVersion() {
        return appVersion;
    }

    public String  getAudioCode() {
        return audioCode;
    }

    public String  getLength() {
        return length;
    }

    public String  getPhoneModel() {
        return phoneModel;
    }

    public String  getResolution() {
        return resolution;
    }

    public String  getRotate() {
        return rotate;
    }

    public String  getSealedFormat() {
        return sealedFormat;
    }

    public String  getSysVersion() {
        return sysVersion;
    }

    public String  getVid() {
        return vid;
    }

    public String  getVideoCode() {
        return videoCode;
    }

    public String  getWhRatio() {
        return whRatio;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setAudioCode(String audioCode) {
        this.audioCode = audioCode;
    }

    public void setLength(String length) {
        this.length = length;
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
