package com.valrera.imagetookit;

/**
 * Outcome of an ImageProcessor call: ret >= 0 on success, the output sizes and file lengths.
 */
public class ProcessResult {
    public int ret;
    public int width;
    public int height;
    public int thumbWidth;
    public int thumbHeight;
    public long destPicLength;
    public long thumbPicLength;
}
