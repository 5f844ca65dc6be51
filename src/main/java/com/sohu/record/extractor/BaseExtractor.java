package com.sohu.record.extractor;

import com.sohu.record.interfaces.IExtract;

/**
 * A frame extractor over one video: set the path and size limits, prepare, extract, destroy.
 */
public abstract class BaseExtractor implements IExtract {
    protected volatile boolean cancel;
    protected String videoPath;
    protected int maxWidth;
    protected int maxHeight;
    protected long videoDurationInMs;

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public long getVideoDurationInMs() {
        return videoDurationInMs;
    }

    /**
     * Stops a running extraction at its next frame.
     */
    public void cancel() {
        cancel = true;
    }

    public abstract void prepare() throws Exception;

    public abstract void destroy();
}
