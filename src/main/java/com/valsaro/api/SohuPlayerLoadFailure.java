package com.valsaro.api;

/**
 * Why a video could not be loaded for playback.
 */
public enum SohuPlayerLoadFailure {
    /** the server is not reachable */
    UNREACHED,
    /** the server returned no video info */
    EMPTY_VIDEOINFO,
    /** not playable in the user's region */
    IP_LIMIT,
    /** not playable on mobile clients */
    MOBILE_LIMIT,
    /** only m3u8 streams exist and this device can't play them */
    NOTSUPPORT_M3U8VIDEO,
    /** the video needs the video app, which is being downloaded in the background */
    DOWNLOADAPK_BACKGROUND,
    /** installing the video app failed */
    INSTALL_FAILED,
    /** a permission the app needs is missing */
    APP_PERMISSION,
    PREVIOUS_NOT_EXIST,
    NEXT_NOT_EXIST,
    OTHER
}
