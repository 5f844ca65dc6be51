/*
 * Holds what a download notification shows for one file: its address, fixed at construction, plus
 * a name, local path, total size and bytes received so far, all of which can be changed. The class
 * has only plain getters and setters, with no checks and no locking.
 */
package com.sohu.news.ads.sdk.download;

/**
 * What a download notification shows about one file.
 */
public class DownloadRecord {
    private final String recordUrl;
    private String recordName;
    private String recordPath;
    private long recordSize;
    /**
     * Nothing here keeps this value at or below recordSize.
     */
    private long downloadSize;

    public DownloadRecord(String url) {
        this.recordUrl = url;
    }

    public String getRecordUrl() {
        return recordUrl;
    }

    public String getRecordName() {
        return recordName;
    }

    public void setRecordName(String recordName) {
        this.recordName = recordName;
    }

    public String getRecordPath() {
        return recordPath;
    }

    public void setRecordPath(String recordPath) {
        this.recordPath = recordPath;
    }

    public long getRecordSize() {
        return recordSize;
    }

    public void setRecordSize(long recordSize) {
        this.recordSize = recordSize;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }
}
