package com.sohu.kan.bussinessmodels.timeline;

/**
 * Feed type codes. The values are not contiguous, so compare them by constant, never by range.
 */
public class TimelineResponse {

    // video
    public static final int SELF_VIDEO = 9;

    // photo and text
    public static final int PHOTO_AND_TEXT_FEED = 3;

    // 直播
    public static final int LIVE = 14;

    // 日记
    public static final int DIARY = 23;

}
