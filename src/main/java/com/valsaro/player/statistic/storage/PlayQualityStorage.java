package com.valsaro.player.statistic.storage;

/**
 * Cached play quality logs, saved in files ending in the play quality suffix.
 */
public class PlayQualityStorage extends Storage {

    public PlayQualityStorage(int maxCacheCount) {
        super(maxCacheCount);
    }

    @Override
    public String getFileSuffix() {
        return PLAY_QUALITY_FILE_SUFFIX;
    }
}
