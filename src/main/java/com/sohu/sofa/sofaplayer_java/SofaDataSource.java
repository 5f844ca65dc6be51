/*
 * Holds the settings for one playback source: a path or file descriptor, live and start position,
 * segment data, disk-cache limits, DRM flags, carrier data parameters, resolution variants and a
 * user agent. Most setters return this, so a source is built by chaining calls, and the getters
 * hand the stored values back. Nothing is checked when a value is set; defaults come from the
 * field initialisers. setFD is the only setter with side effects: it duplicates a descriptor and
 * rewrites the path to point at it.
 */
package com.sohu.sofa.sofaplayer_java;

import android.os.ParcelFileDescriptor;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Arrays;

public class SofaDataSource {
    private String path;
    private boolean isLive;
    private long startPos = 0L;
    private long[] segments;
    private int segmentLen;
    /**
     * -1 is the initial value until setSegmentStartIndex is called.
     */
    private int segmentStartIndex = -1;
    private String cachePathPrefix;
    /**
     * Defaults are 512 MiB (536870912 bytes) in total and 8 MiB (8388608 bytes) for the forward
     * part of a cache file; the long suffix keeps the products in long arithmetic.
     */
    private long cacheMaxCapacity = 512 * 1024 * 1024L;
    private long cacheFileForwardsCapacity = 8 * 1024 * 1024L;
    private boolean isUseDiskCache = false;
    private boolean isOpenDiskCache = false;
    private boolean isDRM = false;
    private boolean isDRMOffline = false;
    private int hlsMnoFreeDataOpType = 0;
    private int hlsMnoFreeDataDataType = 0;
    private String hlsMnoFreeDataParams;
    /**
     * -1 is the initial value until setLiveSpecialPTSInterval is called.
     */
    private long liveSpecialPTSInterval = -1;
    /**
     * Set only by setFD and holding -1 when no descriptor was set or duplication failed; this and
     * the two offset fields have no getter here and appear only in toString.
     */
    private int fd = -1;
    private long fdStartOffset = 0;
    private long fdDeclaredLength = 0;
    private boolean isSmoothChangeResolution = false;
    private SofaDataSourceSubItem[] allResolutionResources = null;
    private int currentResolutionType = 0;

    public SofaDataSourceSubItem[] getAllResolutionResources() {
        return allResolutionResources;
    }

    public long getCacheFileForwardsCapacity() {
        return cacheFileForwardsCapacity;
    }

    public long getCacheMaxCapacity() {
        return cacheMaxCapacity;
    }

    public String getCachePathPrefix() {
        return cachePathPrefix;
    }

    public int getCurrentResolutionType() {
        return currentResolutionType;
    }

    public int getHlsMnoFreeDataDataType() {
        return hlsMnoFreeDataDataType;
    }

    public int getHlsMnoFreeDataOpType() {
        return hlsMnoFreeDataOpType;
    }

    public String getHlsMnoFreeDataParams() {
        return hlsMnoFreeDataParams;
    }

    public long getLiveSpecialPTSInterval() {
        return liveSpecialPTSInterval;
    }

    public String getPath() {
        return path;
    }

    public int getSegmentLen() {
        return segmentLen;
    }

    public int getSegmentStartIndex() {
        return segmentStartIndex;
    }

    /**
     * The stored array reference is returned as is, so changes the caller makes to it are seen by
     * this object; getAllResolutionResources behaves the same way.
     */
    public long[] getSegments() {
        return segments;
    }

    public long getStartPos() {
        return startPos;
    }

    public boolean isDRM() {
        return isDRM;
    }

    public boolean isDRMOffline() {
        return isDRMOffline;
    }

    public boolean isLive() {
        return isLive;
    }

    public boolean isOpenDiskCache() {
        return isOpenDiskCache;
    }

    public boolean isSmoothChangeResolution() {
        return isSmoothChangeResolution;
    }

    public boolean isUseDiskCache() {
        return isUseDiskCache;
    }

    public SofaDataSource setAllResolutionResources(SofaDataSourceSubItem[] allResolutionResources) {
        this.allResolutionResources = allResolutionResources;
        return this;
    }

    public SofaDataSource setCacheFileForwardsCapacity(long cacheFileForwardsCapacity) {
        this.cacheFileForwardsCapacity = cacheFileForwardsCapacity;
        return this;
    }

    public SofaDataSource setCacheMaxCapacity(long cacheMaxCapacity) {
        this.cacheMaxCapacity = cacheMaxCapacity;
        return this;
    }

    public SofaDataSource setCachePathPrefix(String cachePathPrefix) {
        this.cachePathPrefix = cachePathPrefix;
        return this;
    }

    public SofaDataSource setCurrentResolutionType(int currentResolutionType) {
        this.currentResolutionType = currentResolutionType;
        return this;
    }

    /**
     * Has no getter in this class and is output only by toString.
     */
    private String customUserAgent;

    public SofaDataSource setCustomUserAgent(String customUserAgent) {
        this.customUserAgent = customUserAgent;
        return this;
    }

    public SofaDataSource setDRM(boolean DRM) {
        isDRM = DRM;
        return this;
    }

    public SofaDataSource setDRMOffline(boolean DRMOffline) {
        isDRMOffline = DRMOffline;
        return this;
    }

    /**
     * Treats the whole descriptor as the source by passing offset 0 and length 0.
     */
    public SofaDataSource setFD(FileDescriptor fd) {
        return setFD(fd, 0, 0);
    }

    /**
     * Duplicates the caller's descriptor and keeps the raw number of the copy via detachFd, so the
     * copy stays open after the ParcelFileDescriptor wrapper goes away, and closing the caller's
     * descriptor leaves it intact. The path becomes "pipe:" plus that number, for example
     * "pipe:57". If dup throws, fd is -1 and the path keeps its old value, but offset and length
     * are still stored.
     */
    public SofaDataSource setFD(FileDescriptor fd, long offset, long length) {
        try {
            ParcelFileDescriptor fileDescriptor = ParcelFileDescriptor.dup(fd);
            this.fd = fileDescriptor.detachFd();
            this.setPath(String.format("pipe:%d", this.fd));
        } catch (IOException e) {
            this.fd = -1;
        }
        this.fdStartOffset = offset;
        this.fdDeclaredLength = length;
        return this;
    }

    public SofaDataSource setHlsMnoFreeDataDataType(int hlsMnoFreeDataDataType) {
        this.hlsMnoFreeDataDataType = hlsMnoFreeDataDataType;
        return this;
    }

    public SofaDataSource setHlsMnoFreeDataOpType(int hlsMnoFreeDataOpType) {
        this.hlsMnoFreeDataOpType = hlsMnoFreeDataOpType;
        return this;
    }

    public SofaDataSource setHlsMnoFreeDataParams(String hlsMnoFreeDataParams) {
        this.hlsMnoFreeDataParams = hlsMnoFreeDataParams;
        return this;
    }

    public SofaDataSource setLive(boolean live) {
        isLive = live;
        return this;
    }

    /**
     * Returns void, unlike the other setters, so it cannot appear in the middle of a call chain.
     */
    public void setLiveSpecialPTSInterval(long liveSpecialPTSInterval) {
        this.liveSpecialPTSInterval = liveSpecialPTSInterval;
    }

    public SofaDataSource setOpenDiskCache(boolean openDiskCache) {
        isOpenDiskCache = openDiskCache;
        return this;
    }

    /**
     * setFD also calls this to replace the path with the "pipe:" form, so a later setPath call
     * overrides the descriptor path.
     */
    public SofaDataSource setPath(String path) {
        this.path = path;
        return this;
    }

    public SofaDataSource setSegmentLen(int segmentLen) {
        this.segmentLen = segmentLen;
        return this;
    }

    public SofaDataSource setSegmentStartIndex(int segmentStartIndex) {
        this.segmentStartIndex = segmentStartIndex;
        return this;
    }

    public SofaDataSource setSegments(long[] segments) {
        this.segments = segments;
        return this;
    }

    public SofaDataSource setSmoothChangeResolution(boolean smoothChangeResolution) {
        isSmoothChangeResolution = smoothChangeResolution;
        return this;
    }

    public SofaDataSource setStartPos(long startPos) {
        this.startPos = startPos;
        return this;
    }

    public SofaDataSource setUseDiskCache(boolean useDiskCache) {
        isUseDiskCache = useDiskCache;
        return this;
    }

    /**
     * Arrays.toString prints "null" for an unset segment array, and the string fields print "null"
     * when unset.
     */
    @Override
    public String toString() {
        return "SofaDataSource{" +
                "path='" + path + '\'' +
                ", isLive=" + isLive +
                ", startPos=" + startPos +
                ", segments=" + Arrays.toString(segments) +
                ", segmentLen=" + segmentLen +
                ", segmentStartIndex=" + segmentStartIndex +
                ", cachePathPrefix='" + cachePathPrefix + '\'' +
                ", cacheMaxCapacity=" + cacheMaxCapacity +
                ", cacheFileForwardsCapacity=" + cacheFileForwardsCapacity +
                ", isUseDiskCache=" + isUseDiskCache +
                ", isOpenDiskCache=" + isOpenDiskCache +
                ", isDRM=" + isDRM +
                ", isDRMOffline=" + isDRMOffline +
                ", hlsMnoFreeDataOpType=" + hlsMnoFreeDataOpType +
                ", hlsMnoFreeDataDataType=" + hlsMnoFreeDataDataType +
                ", hlsMnoFreeDataParams='" + hlsMnoFreeDataParams + '\'' +
                ", liveSpecialPTSInterval=" + liveSpecialPTSInterval +
                ", fd=" + fd +
                ", fdStartOffset=" + fdStartOffset +
                ", fdDeclaredLength=" + fdDeclaredLength +
                ", isSmoothChangeResolution="+ isSmoothChangeResolution +
                ", customUserAgent=" + customUserAgent +
                '}';
    }
}
