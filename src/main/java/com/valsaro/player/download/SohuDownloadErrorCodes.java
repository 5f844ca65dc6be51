package com.valsaro.player.download;

/**
 * Error codes handed to SohuDownloadObserver.onError.
 */
public class SohuDownloadErrorCodes {
    /** the task lacks the video id or address it needs */
    public static final int ADD_ERROR_MISS_ARGS = 1;
    /** downloads are switched off or the video can't be downloaded */
    public static final int ADD_ERROR_NOT_SUPPORT = 2;
    /** the video is already being downloaded */
    public static final int ADD_ERROR_TASK_EXISTS = 3;
    /** the video's info or playlist could not be fetched */
    public static final int ADD_ERROR_REQUEST_VIDEO_ERROR = 4;
    public static final int PAUSE_ERROR_TASK_ID_NOT_FOUND = 5;
    public static final int DOWNLOADING_NETWORK_ERROR = 6;
    public static final int DOWNLOADING_IO_ERROR = 7;
}
