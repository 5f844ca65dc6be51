/*
 * Holds integer codes for video quality levels, grouped by stream format (M3U8, MP4) and codec
 * (H265), plus one shared tag string. It has no behaviour, only compile-time constants that other
 * classes read.
 */
package com.valsaro.media.core;

public class PlayerConstants {
    public static final String PLAYER_TAG = "PlayerFyf";

    /**
     * Codes are not unique across names, so an int alone cannot always tell which constant
     * produced it, and a Java switch cannot use two equal constants as separate case labels.
     */
    public static final int VIDEO_LEVEL_M3U8_ORIGINAL = 31;
    public static final int VIDEO_LEVEL_M3U8_HIGH = 1;
    public static final int VIDEO_LEVEL_M3U8_HIGH_OLD = 3;
    public static final int VIDEO_LEVEL_M3U8_NORMAL = 2;
    /**
     * Same value as VIDEO_LEVEL_M3U8_NORMAL, so the current and old normal level cannot be told
     * apart by value.
     */
    public static final int VIDEO_LEVEL_M3U8_NORMAL_OLD = 2;
    public static final int VIDEO_LEVEL_M3U8_SUPER = 21;
    public static final int VIDEO_LEVEL_M3U8_SUPER_OLD = 4;
    public static final int VIDEO_LEVEL_M3U8_ORIGINAL_OLD = 5;
    public static final int VIDEO_LEVEL_M3U8_ORIGINAL_HDR = 33;

    public static final int NS_VIDEO_LEVEL_M3U8_ORIGINAL = 131;
    public static final int SERVER_VIDEO_LEVEL_M3U8_ORIGINAL = 31;

    public static final int NS_VIDEO_LEVEL_M3U8_SUPER = 121;

    public static final int NS_VIDEO_LEVEL_M3U8_HIGH = 11;

    public static final int NS_VIDEO_LEVEL_M3U8_NORMAL = 12;

    public static final int NS_VIDEO_LEVEL_M3U8_ORIGINAL_HDR = 133;

    public static final int NS_VIDEO_LEVEL_M3U8_ORIGINAL_HDR_H265 = 284;
    /**
     * In each H265 pair the SERVER_ code is one above its NS_ code, for example 260 and 261. The
     * NS_ codes 260 to 266 and 284 are the ones listed in the DataSource.defType doc.
     */
    public static final int SERVER_VIDEO_LEVEL_M3U8_ORIGINAL_HDR_H265 = 285;

    // HEVC
    public static final int NS_VIDEO_LEVEL_M3U8_HIGH_H265 = 260;
    public static final int SERVER_VIDEO_LEVEL_M3U8_HIGH_H265 = 261;

    public static final int NS_VIDEO_LEVEL_M3U8_NORMAL_H265 = 262;
    public static final int SERVER_VIDEO_LEVEL_M3U8_NORMAL_H265 = 263;

    public static final int NS_VIDEO_LEVEL_M3U8_SUPER_H265 = 264;
    public static final int SERVER_VIDEO_LEVEL_M3U8_SUPER_H265 = 265;

    public static final int NS_VIDEO_LEVEL_M3U8_ORIGINAL_H265 = 266;
    public static final int SERVER_VIDEO_LEVEL_M3U8_ORIGINAL_H265 = 267;

    public static final int SERVER_VIDEO_LEVEL_M3U8_4K_H265 = 53;
    public static final int SERVER_VIDEO_LEVEL_M3U8_4M_H265 = 269;

    /**
     * VIDEO_LEVEL_MP4_NORMAL_OLD shares 1 with VIDEO_LEVEL_M3U8_HIGH, so the format cannot be read
     * from the value.
     */
    public static final int VIDEO_LEVEL_MP4_HIGH = 0;
    public static final int VIDEO_LEVEL_MP4_NORMAL_OLD = 1;

    public static final int VIDEO_LEVEL_UNAVAILABLE = -1;

}
