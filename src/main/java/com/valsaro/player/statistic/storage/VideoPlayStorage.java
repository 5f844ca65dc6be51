package com.valsaro.player.statistic.storage;

/**
 * Cached video play logs, saved in files ending in the video play suffix.
 */
public class VideoPlayStorage extends Storage {

    public VideoPlayStorage(int maxCacheCount) {
        super(maxCacheCount);
    }

    @Override
    public String getFileSuffix() {
        return VIDEO_PLAY_FILE_SUFFIX;
    }
}
