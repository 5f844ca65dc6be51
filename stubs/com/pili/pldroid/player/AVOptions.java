// Stand-in for Qiniu PLDroidPlayer (not served by any registry): the player options, as integer and string values by key.
package com.pili.pldroid.player;

import java.util.HashMap;
import java.util.Map;

public class AVOptions {

    /** How long opening a stream may take, in milliseconds. */
    public static final String KEY_PREPARE_TIMEOUT = "prepare-timeout";
    public static final String KEY_LIVE_STREAMING = "live-streaming";
    public static final String KEY_MEDIACODEC = "mediacodec";
    public static final String KEY_LOG_LEVEL = "log-level";
    public static final String KEY_CACHE_DIR = "cache-dir";
    /** 1 asks for every decoded video frame through PLOnVideoFrameListener. */
    public static final String KEY_VIDEO_DATA_CALLBACK = "video-data-callback";

    private final Map<String, Object> values = new HashMap<>();

    public void setInteger(String key, int value) {
        values.put(key, value);
    }

    public int getInteger(String key, int defaultValue) {
        Object value = values.get(key);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }

    public void setString(String key, String value) {
        values.put(key, value);
    }
}
