package com.sohu.record.recorder;

import java.io.File;

/**
 * One recorded part: the file in the recording directory and its length (ms).
 */
public class PartInfo {
    private final String partPath;
    private final String name;
    private long duration;

    public PartInfo(String partPath, String name) {
        this.partPath = partPath;
        this.name = name;
    }

    public String getFullPath() {
        return new File(partPath, name).getPath();
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
