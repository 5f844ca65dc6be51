/*
 * Holds the play and download data for one video. It carries several lists of play URLs (plain,
 * efficient and backup MP4, plus download and efficient download URLs), single MP4 and M3U8 URL
 * strings, per-entry length and size lists, totals and a version code. Setters store the given
 * list references and getters return those same references, so a list changed by a caller also
 * changes here. Every list and string starts as null until set, so callers must handle null.
 */
package com.valsaro.player.net.entity;

import java.util.List;

public class PlayinfoModel {

    private long lastTranEndTime;
    /**
     * An int for the total length but a long for the total size, since sizes can exceed the int
     * maximum of 2147483647.
     */
    private int totalLength;
    private long totalSize;
    private List<String> mp4PlayUrl;
    private String mp4Url;
    private String m3u8PlayUrl;
    /**
     * Typed as Object, unlike the other URL fields, so callers must check its runtime type before
     * using it.
     */
    private Object efficientM3u8PlayUrl;
    private List<String> efficientMp4PlayUrl;
    private List<String> efficientDownloadUrl;
    private List<String> backupMp4PlayUrl;

    private List<String> downloadUrl;
    /**
     * Held separately from the URL lists. Nothing here checks that they have the same count as any
     * URL list.
     */
    private List<Integer> lengths;
    private List<Long> sizes;
    private int versionCode;

    public List<String> getBackupMp4PlayUrl() {
        return backupMp4PlayUrl;
    }

    public List<String> getDownloadUrl() {
        return downloadUrl;
    }

    public List<String> getEfficientDownloadUrl() {
        return efficientDownloadUrl;
    }

    public Object getEfficientM3u8PlayUrl() {
        return efficientM3u8PlayUrl;
    }

    public List<String> getEfficientMp4PlayUrl() {
        return efficientMp4PlayUrl;
    }

    public long getLastTranEndTime() {
        return lastTranEndTime;
    }

    public List<Integer> getLengths() {
        return lengths;
    }

    public String getM3u8PlayUrl() {
        return m3u8PlayUrl;
    }

    public List<String> getMp4PlayUrl() {
        return mp4PlayUrl;
    }

    public String getMp4Url() {
        return mp4Url;
    }

    public List<Long> getSizes() {
        return sizes;
    }

    public int getTotalLength() {
        return totalLength;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setBackupMp4PlayUrl(List<String> backupMp4PlayUrl) {
        this.backupMp4PlayUrl = backupMp4PlayUrl;
    }

    public void setDownloadUrl(List<String> downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setEfficientDownloadUrl(List<String> efficientDownloadUrl) {
        this.efficientDownloadUrl = efficientDownloadUrl;
    }

    public void setEfficientM3u8PlayUrl(Object efficientM3u8PlayUrl) {
        this.efficientM3u8PlayUrl = efficientM3u8PlayUrl;
    }

    public void setEfficientMp4PlayUrl(List<String> efficientMp4PlayUrl) {
        this.efficientMp4PlayUrl = efficientMp4PlayUrl;
    }

    public void setLastTranEndTime(long lastTranEndTime) {
        this.lastTranEndTime = lastTranEndTime;
    }

    public void setLengths(List<Integer> lengths) {
        this.lengths = lengths;
    }

    public void setM3u8PlayUrl(String m3u8PlayUrl) {
        this.m3u8PlayUrl = m3u8PlayUrl;
    }

    public void setMp4PlayUrl(List<String> mp4PlayUrl) {
        this.mp4PlayUrl = mp4PlayUrl;
    }

    public void setMp4Url(String mp4Url) {
        this.mp4Url = mp4Url;
    }

    public void setSizes(List<Long> sizes) {
        this.sizes = sizes;
    }

    public void setTotalLength(int totalLength) {
        this.totalLength = totalLength;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

}
