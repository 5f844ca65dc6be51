package com.sohu.news.ads.sdk.download;

/**
 * One row of the app-download table.
 */
public class DownloadInfo {
    public String name;
    public long size;
    /** See {@link DownloadProvider.DownloadColumns} STATE_*. */
    public int state;
    public long start;
    public long end;
    public long downloadsize;
    public String url_path;
    public String local_path;
    public String expose;
    public String icon_path;

    /** Logs the row and returns the same text. */
    public String toMessage() {
        String msg = "DownloadInfo{name=" + name + ", size=" + size + ", state=" + state
                + ", start=" + start + ", end=" + end + ", downloadsize=" + downloadsize
                + ", url=" + url_path + ", local=" + local_path + "}";
        DownloadLog.d(msg);
        return msg;
    }
}
