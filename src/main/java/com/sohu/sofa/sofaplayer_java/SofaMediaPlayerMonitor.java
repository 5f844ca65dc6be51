package com.sohu.sofa.sofaplayer_java;

/**
 * Playback statistics of a SofaMediaPlayer, filled in place by the native player on syncMonitor().
 */
public class SofaMediaPlayerMonitor {
    /** video decoder type: 1 software, 2 hardware */
    private int vdecType;
    private long byteCount;
    private String networkInfo;
    private String videoCodecInfo;
    private String videoCodecInfoAsTea;
    private long duration;
    private boolean isHitDiskCache;

    public int getVdecType() {
        return vdecType;
    }

    /** whether playback started from the disk cache */
    public boolean getIsHitDiskCache() {
        return isHitDiskCache;
    }

    public long getByteCount() {
        return byteCount;
    }

    public String getNetworkInfo() {
        return networkInfo;
    }

    public String getVideoCodecInfo() {
        return videoCodecInfo;
    }

    public String getVideoCodecInfoAsTea() {
        return videoCodecInfoAsTea;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Normalises the values the native side left unset.
     */
    public void initSofaMediaPlayerMonitorSubItem() {
        if (networkInfo == null) {
            networkInfo = "";
        }
        if (videoCodecInfo == null) {
            videoCodecInfo = "";
        }
        if (videoCodecInfoAsTea == null) {
            videoCodecInfoAsTea = "";
        }
    }

    /**
     * One line summing up the playback for the given player version.
     */
    public String getPlaySummary(String version) {
        return "version=" + version + ",duration=" + duration + ",vdec=" + vdecType + ",bytes=" + byteCount
                + ",codec=" + videoCodecInfo + ",network=" + networkInfo;
    }
}
