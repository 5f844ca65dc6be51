package hy.sohu.com.app.ugc.share.bean;

import java.io.Serializable;

/**
 * The timeline of one video upload, kept for a report: the local path it belongs to, the time it
 * started and the lines of what happened since.
 */
public class VideoReportData implements Serializable {
    private String localPath;
    private long startTime;
    private String content = "";

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
