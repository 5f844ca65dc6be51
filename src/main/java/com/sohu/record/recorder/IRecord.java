/*
 * Declares the recorder's part controls: start and stop, deleting the last or every part, counts,
 * paths, durations and release.
 */
package com.sohu.record.recorder;

/**
 * Recording in parts; durations in milliseconds.
 */
public interface IRecord {
    boolean startRecord();

    void stopRecord();

    boolean deleteLastPart();

    boolean deleteAllParts();

    int getPartsCount();

    String[] getPartsPaths();

    long getPartDuration();

    long getTotalRecordedDuration();

    int getRecordOrientation();

    void release(boolean preserveParts);
}
