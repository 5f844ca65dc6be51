/*
 * Holds ImageProcessor settings with defaults of quality 80, a 1920x1920 maximum, auto-rotate on,
 * no forced JPEG and no thumbnail. Only quality and the maximum size have setters. The other
 * fields have getters alone, so they keep these defaults.
 */
package com.valrera.imagetookit;

/**
 * Settings of ImageProcessor: output quality, size limits, rotation and the optional thumbnail.
 */
public class Options {
    private int qulity = 80;
    private int maxWidth = 1920;
    private int maxHeight = 1920;
    private boolean autoRotate = true;
    private boolean allCompressedIntoJpg = false;
    private boolean writeBackThumbPic = false;
    private String thumbPicPath;
    /**
     * Defaults to 0. In NativeHelper.transform, a maximum of 0 means no cap is applied.
     */
    private int thumbPicMaxWidth;
    private int thumbPicMaxHeight;

    public int getQulity() {
        return qulity;
    }

    public void setQulity(int qulity) {
        this.qulity = qulity;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public boolean isAutoRotate() {
        return autoRotate;
    }

    public boolean isAllCompressedIntoJpg() {
        return allCompressedIntoJpg;
    }

    public boolean isWriteBackThumbPic() {
        return writeBackThumbPic;
    }

    public String getThumbPicPath() {
        return thumbPicPath;
    }

    public int getthumbPicMaxWidth() {
        return thumbPicMaxWidth;
    }

    public int getthumbPicMaxHeight() {
        return thumbPicMaxHeight;
    }
}
